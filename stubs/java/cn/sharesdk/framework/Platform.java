// Stand-in for ShareSDK's Platform (not served by any registry): the share target reported to a
// PlatformActionListener; here always Android's share chooser, so it carries nothing.
package cn.sharesdk.framework;

public class Platform {
}
