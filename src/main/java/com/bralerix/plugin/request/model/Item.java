/*
 * A plain mutable data row of three public strings that callers fill field by field, with no
 * checks.
 */
package com.bralerix.plugin.request.model;

public class Item {
    public String key;
    /** The URL of the preview image. */
    public String image;
    public String pkgName;
}
