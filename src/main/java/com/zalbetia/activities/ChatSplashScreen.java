/*
 * Empty activity that only inherits BaseActivity's behavior.
 */
package com.zalbetia.activities;

public class ChatSplashScreen  extends BaseActivity{
}
