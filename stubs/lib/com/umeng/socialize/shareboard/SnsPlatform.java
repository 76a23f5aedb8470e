/* Stand-in for the Umeng share SDK (com.umeng.socialize): a platform entry of the share board. */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
