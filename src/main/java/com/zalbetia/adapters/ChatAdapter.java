/*
 * Declares an empty adapter class with no members.
 */
package com.zalbetia.adapters;

public class ChatAdapter {
}
