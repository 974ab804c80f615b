package com.zalbetia.activities;

/**
 * Excerpt of the generated resource-identifier class for this package. This part holds the
 * constant identifiers for the style, styleable and xml resource groups.
 */
public final class R {

    public static final class style {
        public static final int AppBaseTheme = 0x7f0c00c5;
        public static final int AppTheme = 0x7f0c0090;
        public static final int CaptureTheme = 0x7f0c0002;
        public static final int DetailsListView = 0x7f0c0089;
        public static final int DialogAnimation = 0x7f0c0058;
        public static final int MMChatListView = 0x7f0c008a;
        public static final int ResultButton = 0x7f0c0000;
        public static final int ShareButton = 0x7f0c0001;
        public static final int Theme = 0x7f0c00c6;
        public static final int Theme_Fall = 0x7f0c00ca;
        public static final int Theme_IAPTheme = 0x7f0c008b;
        public static final int Theme_Spring = 0x7f0c00c8;
        public static final int Theme_Summer = 0x7f0c00c9;
        public static final int Theme_Winter = 0x7f0c00c7;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f0c008e;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0c008d;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f0c008c;
        public static final int WalletFragmentDefaultStyle = 0x7f0c008f;
        public static final int ZMBackButton = 0x7f0c0011;
        public static final int ZMBackButton_OnDark = 0x7f0c0012;
        public static final int ZMBackButton_White = 0x7f0c0013;
        public static final int ZMButton = 0x7f0c0005;
        public static final int ZMButton_Alert = 0x7f0c0008;
        public static final int ZMButton_Dialog = 0x7f0c0014;
        public static final int ZMButton_Dialog_HappyPath = 0x7f0c0015;
        public static final int ZMButton_Green = 0x7f0c0085;
        public static final int ZMButton_HappyPath = 0x7f0c0006;
        public static final int ZMButton_HappyPath2 = 0x7f0c0007;
        public static final int ZMButton_Index = 0x7f0c0087;
        public static final int ZMButton_Index_Bottom = 0x7f0c0088;
        public static final int ZMButton_NoBackground = 0x7f0c000b;
        public static final int ZMButton_NoBackground_Small = 0x7f0c000c;
        public static final int ZMButton_Red = 0x7f0c0084;
        public static final int ZMButton_Small = 0x7f0c0009;
        public static final int ZMButton_Small_OnDark = 0x7f0c000a;
        public static final int ZMButton_TitleBar = 0x7f0c000d;
        public static final int ZMButton_TitleBar_OnDark = 0x7f0c0010;
        public static final int ZMButton_TitleBar_Small = 0x7f0c000f;
        public static final int ZMButton_TitleBar_Warning = 0x7f0c000e;
        public static final int ZMButton_VoiceRecord = 0x7f0c0086;
        public static final int ZMCheckbox = 0x7f0c004f;
        public static final int ZMCheckbox_Normal = 0x7f0c0050;
        public static final int ZMCheckbox_Normal_OnLight = 0x7f0c0051;
        public static final int ZMDialog = 0x7f0c0060;
        public static final int ZMDialog_HideSoftKeyboard = 0x7f0c0063;
        public static final int ZMDialog_Slide = 0x7f0c0061;
        public static final int ZMDialog_Transparent = 0x7f0c0062;
        public static final int ZMEditText = 0x7f0c0049;
        public static final int ZMEditText_Line = 0x7f0c004c;
        public static final int ZMEditText_NoBorder = 0x7f0c004b;
        public static final int ZMEditText_Small = 0x7f0c004a;
        public static final int ZMListSeparator = 0x7f0c0026;
        public static final int ZMListView = 0x7f0c004d;
        public static final int ZMLoginButtons = 0x7f0c0083;
        public static final int ZMProgressBar = 0x7f0c0052;
        public static final int ZMProgressBar_Horizontal = 0x7f0c0055;
        public static final int ZMProgressBar_Large = 0x7f0c0054;
        public static final int ZMProgressBar_Small = 0x7f0c0053;
        public static final int ZMScrollView = 0x7f0c004e;
        public static final int ZMSettingOptionButton = 0x7f0c0016;
        public static final int ZMSettingOptionButton_Center = 0x7f0c001a;
        public static final int ZMSettingOptionButton_First = 0x7f0c0019;
        public static final int ZMSettingOptionButton_Last = 0x7f0c001b;
        public static final int ZMSettingOptionButton_NoLine = 0x7f0c0017;
        public static final int ZMSettingOptionButton_NoTopLine = 0x7f0c0018;
        public static final int ZMSettingOptionEdit = 0x7f0c0022;
        public static final int ZMSettingOptionEdit_Center = 0x7f0c0024;
        public static final int ZMSettingOptionEdit_First = 0x7f0c0023;
        public static final int ZMSettingOptionEdit_Last = 0x7f0c0025;
        public static final int ZMSettingOptionItem = 0x7f0c001c;
        public static final int ZMSettingOptionItem_Center = 0x7f0c0020;
        public static final int ZMSettingOptionItem_First = 0x7f0c001f;
        public static final int ZMSettingOptionItem_Last = 0x7f0c0021;
        public static final int ZMSettingOptionItem_NoLine = 0x7f0c001d;
        public static final int ZMSettingOptionItem_NoTopLine = 0x7f0c001e;
        public static final int ZMSpinner = 0x7f0c0004;
        public static final int ZMTextView = 0x7f0c0027;
        public static final int ZMTextView_AppSubTitle = 0x7f0c0082;
        public static final int ZMTextView_BuddyName_Large = 0x7f0c0066;
        public static final int ZMTextView_BuddyName_Large_OnLight = 0x7f0c0067;
        public static final int ZMTextView_BuddyName_Medium = 0x7f0c0068;
        public static final int ZMTextView_BuddyName_Medium_Dimmed = 0x7f0c006a;
        public static final int ZMTextView_BuddyName_Medium_OnLight = 0x7f0c0069;
        public static final int ZMTextView_BuddyName_Normal = 0x7f0c006b;
        public static final int ZMTextView_BuddyName_Normal_Dimmed = 0x7f0c006d;
        public static final int ZMTextView_BuddyName_Normal_OnLight = 0x7f0c006c;
        public static final int ZMTextView_CallerName = 0x7f0c0074;
        public static final int ZMTextView_Calling = 0x7f0c0075;
        public static final int ZMTextView_ChatsListActionItem_Label = 0x7f0c007e;
        public static final int ZMTextView_ConfChatItemTime = 0x7f0c0073;
        public static final int ZMTextView_ConfChatTitle = 0x7f0c0070;
        public static final int ZMTextView_ConfChatTitle_Private = 0x7f0c0072;
        public static final int ZMTextView_ConfChatTitle_Public = 0x7f0c0071;
        public static final int ZMTextView_ExSmall = 0x7f0c0041;
        public static final int ZMTextView_ExSmall_Dimmed = 0x7f0c0044;
        public static final int ZMTextView_ExSmall_Dimmed_OnDark = 0x7f0c0045;
        public static final int ZMTextView_ExSmall_OnDark = 0x7f0c0043;
        public static final int ZMTextView_ExSmall_OnLight = 0x7f0c0042;
        public static final int ZMTextView_ExtremLarge = 0x7f0c0028;
        public static final int ZMTextView_ExtremLarge_Dimmed = 0x7f0c002b;
        public static final int ZMTextView_ExtremLarge_Dimmed_OnDark = 0x7f0c002c;
        public static final int ZMTextView_ExtremLarge_OnDark = 0x7f0c002a;
        public static final int ZMTextView_ExtremLarge_OnLight = 0x7f0c0029;
        public static final int ZMTextView_GroupOwner = 0x7f0c0081;
        public static final int ZMTextView_IMChatItemDate = 0x7f0c006e;
        public static final int ZMTextView_IMChatItemTime = 0x7f0c006f;
        public static final int ZMTextView_Instructions = 0x7f0c0080;
        public static final int ZMTextView_Large = 0x7f0c002d;
        public static final int ZMTextView_Large_Dimmed = 0x7f0c0030;
        public static final int ZMTextView_Large_Dimmed_OnDark = 0x7f0c0031;
        public static final int ZMTextView_Large_OnDark = 0x7f0c002f;
        public static final int ZMTextView_Large_OnLight = 0x7f0c002e;
        public static final int ZMTextView_MMChatsListTime = 0x7f0c007d;
        public static final int ZMTextView_MMMessage = 0x7f0c007a;
        public static final int ZMTextView_MMMessage_OnDark = 0x7f0c007b;
        public static final int ZMTextView_MMSystemMessage = 0x7f0c007c;
        public static final int ZMTextView_Medium = 0x7f0c0032;
        public static final int ZMTextView_Medium_Dimmed = 0x7f0c0035;
        public static final int ZMTextView_Medium_Dimmed_OnDark = 0x7f0c0036;
        public static final int ZMTextView_Medium_OnDark = 0x7f0c0034;
        public static final int ZMTextView_Medium_OnLight = 0x7f0c0033;
        public static final int ZMTextView_Normal = 0x7f0c0037;
        public static final int ZMTextView_Normal_Dimmed = 0x7f0c003a;
        public static final int ZMTextView_Normal_Dimmed_OnDark = 0x7f0c003b;
        public static final int ZMTextView_Normal_OnDark = 0x7f0c0039;
        public static final int ZMTextView_Normal_OnLight = 0x7f0c0038;
        public static final int ZMTextView_Small = 0x7f0c003c;
        public static final int ZMTextView_Small_Dimmed = 0x7f0c003f;
        public static final int ZMTextView_Small_Dimmed_OnDark = 0x7f0c0040;
        public static final int ZMTextView_Small_OnDark = 0x7f0c003e;
        public static final int ZMTextView_Small_OnLight = 0x7f0c003d;
        public static final int ZMTextView_TabLabel = 0x7f0c0078;
        public static final int ZMTextView_TabLabel_Top = 0x7f0c0079;
        public static final int ZMTextView_TipMessage = 0x7f0c0076;
        public static final int ZMTextView_TipMessage_Title = 0x7f0c0077;
        public static final int ZMTextView_Title = 0x7f0c0046;
        public static final int ZMTextView_Title_OnDark = 0x7f0c0047;
        public static final int ZMTextView_Title_Smaller = 0x7f0c0048;
        public static final int ZMTextView_ToolbarBtnLabel = 0x7f0c007f;
        public static final int ZMTextView_UnreadMessageCount = 0x7f0c0064;
        public static final int ZMTextView_UnreadMessageCount_Small = 0x7f0c0065;
        public static final int ZMTheme = 0x7f0c0059;
        public static final int ZMTheme_Float = 0x7f0c005f;
        public static final int ZMTheme_MainWindow = 0x7f0c005b;
        public static final int ZMTheme_NoTitle = 0x7f0c005a;
        public static final int ZMTheme_SubWindow = 0x7f0c005c;
        public static final int ZMTheme_Transparent = 0x7f0c005e;
        public static final int ZMTheme_WithActionBar = 0x7f0c005d;
        public static final int ZMTip = 0x7f0c0056;
        public static final int ZMTitleBar = 0x7f0c0057;
        public static final int ZMWindowTitleBackground = 0x7f0c0003;
        public static final int directory_list_item_layout = 0x7f0c0097;
        public static final int directory_list_item_layout_fall = 0x7f0c00bc;
        public static final int directory_list_item_layout_spring = 0x7f0c00a8;
        public static final int directory_list_item_layout_summer = 0x7f0c00b2;
        public static final int directory_list_item_layout_winter = 0x7f0c009f;
        public static final int directory_menu_list = 0x7f0c0092;
        public static final int directory_menu_list_fall = 0x7f0c00ba;
        public static final int directory_menu_list_item_child_layout = 0x7f0c0095;
        public static final int directory_menu_list_item_inner_layout = 0x7f0c0096;
        public static final int directory_menu_list_item_inner_layout_fall = 0x7f0c00bb;
        public static final int directory_menu_list_item_inner_layout_spring = 0x7f0c00a7;
        public static final int directory_menu_list_item_inner_layout_summer = 0x7f0c00b1;
        public static final int directory_menu_list_item_inner_layout_winter = 0x7f0c009d;
        public static final int directory_menu_list_item_main_layout = 0x7f0c0094;
        public static final int directory_menu_list_large = 0x7f0c0093;
        public static final int directory_menu_list_spring = 0x7f0c00a6;
        public static final int directory_menu_list_summer = 0x7f0c00b0;
        public static final int directory_menu_list_winter = 0x7f0c009c;
        public static final int insurance_heading_bg_fall = 0x7f0c00c2;
        public static final int insurance_heading_bg_spring = 0x7f0c00ae;
        public static final int insurance_heading_bg_summer = 0x7f0c00b8;
        public static final int insurance_heading_bg_winter = 0x7f0c00a4;
        public static final int login_button_fall = 0x7f0c00c1;
        public static final int login_button_spring = 0x7f0c00ad;
        public static final int login_button_summer = 0x7f0c00b7;
        public static final int login_button_winter = 0x7f0c00a3;
        public static final int login_tv_fall = 0x7f0c00c0;
        public static final int login_tv_spring = 0x7f0c00ac;
        public static final int login_tv_summer = 0x7f0c00b6;
        public static final int login_tv_winter = 0x7f0c00a2;
        public static final int main_layout = 0x7f0c0091;
        public static final int main_layout_fall = 0x7f0c00b9;
        public static final int main_layout_spring = 0x7f0c00a5;
        public static final int main_layout_summer = 0x7f0c00af;
        public static final int main_layout_winter = 0x7f0c009b;
        public static final int menu_name_tv = 0x7f0c009a;
        public static final int menu_name_tv_fall = 0x7f0c00bd;
        public static final int menu_name_tv_spring = 0x7f0c00a9;
        public static final int menu_name_tv_summer = 0x7f0c00b3;
        public static final int menu_name_tv_winter = 0x7f0c009e;
        public static final int personal_info = 0x7f0c0098;
        public static final int personal_info_fall = 0x7f0c00be;
        public static final int personal_info_spring = 0x7f0c00aa;
        public static final int personal_info_summer = 0x7f0c00b4;
        public static final int personal_info_winter = 0x7f0c00a0;
        public static final int plotStyle1 = 0x7f0c00c3;
        public static final int provider_specification = 0x7f0c0099;
        public static final int provider_specification_fall = 0x7f0c00bf;
        public static final int provider_specification_spring = 0x7f0c00ab;
        public static final int provider_specification_summer = 0x7f0c00b5;
        public static final int provider_specification_winter = 0x7f0c00a1;
        public static final int sample_activity = 0x7f0c00c4;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int AvatarView_zm_avatarBorderColor = 1;
        public static final int AvatarView_zm_cornerRadiusRatio = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int ToolbarButton_zm_icon = 0;
        public static final int ToolbarButton_zm_text = 1;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int WalletFragmentOptions_theme = 0;
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int ZMBaseTheme_zm_tipAppearance = 0;
        public static final int ZMDynTextSizeTextView_zm_maxReduce = 0;
        public static final int ZMIOSStyleTitlebarLayout_zm_leftButton = 0;
        public static final int ZMIOSStyleTitlebarLayout_zm_rightButton = 1;
        public static final int ZMIOSStyleTitlebarLayout_zm_title = 2;
        public static final int ZMImageTextButton_zmImageTextOrientation = 1;
        public static final int ZMImageTextButton_zm_image = 0;
        public static final int ZMTip_zm_background = 2;
        public static final int ZMTip_zm_backgroundColorIfHardwareAccelerated = 3;
        public static final int ZMTip_zm_borderColor = 0;
        public static final int ZMTip_zm_shadowColor = 1;
        public static final int[] AdsAttrs = {
                0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int[] AvatarView = {
                0x7f01000e, 0x7f01000f
        };
        public static final int[] MapAttrs = {
                0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
                0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020
        };
        public static final int[] ToolbarButton = {
                0x7f01000c, 0x7f01000d
        };
        public static final int[] WalletFragmentOptions = {
                0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
        };
        public static final int[] WalletFragmentStyle = {
                0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
                0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
                0x7f01002d, 0x7f01002e, 0x7f01002f
        };
        public static final int[] ZMBaseTheme = {
                0x7f010003
        };
        public static final int[] ZMDynTextSizeTextView = {
                0x7f01000b
        };
        public static final int[] ZMIOSStyleTitlebarLayout = {
                0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int[] ZMImageTextButton = {
                0x7f010001, 0x7f010002
        };
        public static final int[] ZMTip = {
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
    }

    public static final class xml {
        public static final int custom_checkbox = 0x7f050000;
        public static final int custom_radio = 0x7f050001;
        public static final int preferences = 0x7f050002;
    }
}
