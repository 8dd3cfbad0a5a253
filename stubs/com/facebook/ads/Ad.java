// Stand-in for the Facebook Audience Network ad service, which is not rebuilt: it never loads an ad.
package com.facebook.ads;

/**
 * Declares none of the real Ad interface's methods, such as destroy.
 */
public interface Ad {
}
