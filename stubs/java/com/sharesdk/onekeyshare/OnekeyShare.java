// Stand-in for the one-key share panel under its other package name (com.sharesdk.onekeyshare.OnekeyShare),
// imported by one screen: the same stand-in as cn.sharesdk.onekeyshare.OnekeyShare (no platform is available).
package com.sharesdk.onekeyshare;

public class OnekeyShare extends cn.sharesdk.onekeyshare.OnekeyShare {
}
