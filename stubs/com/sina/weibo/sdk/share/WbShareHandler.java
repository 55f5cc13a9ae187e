// Stand-in for the Weibo SDK's WbShareHandler (service): the app only keeps a field of this type, never set.
package com.sina.weibo.sdk.share;

/**
 * Empty, unlike the SDK class, which shares messages.
 */
public class WbShareHandler {
}
