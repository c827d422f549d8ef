package com.renmefen.mvvm.network;

/**
 * Request constants of the MVVM module.
 */
public class WAPI {
    /** The site every CMS request names; the same site as APITest.SITE_ID. */
    public static String SITE_ID = APITest.SITE_ID;
}
