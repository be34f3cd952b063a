// Stand-in for the analytics SDK's channels, which can't be had here.
package com.webengage.sdk.android;

public enum Channel {
    PUSH, SMS, EMAIL, WHATSAPP
}
