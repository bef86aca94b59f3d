/*
 * Two-way ad category, with no non-ad value, unlike AdType.
 */
package com.test.rebuilttool.beans;

public enum  Categroy {
    /**
     * 正常广告
     */
    VALID_AD,
    /**
     * 恶意广告
     */
    INVALID_AD
}
