/*
 * Three-way ad classification, stored per AndroidScanKeyWord as its adType.
 */
package com.test.rebuilttool.beans;

public enum AdType {
    /**
     * 非广告
     */
    NOT_AD,
    /**
     * 合法广告
     */
    VALID_AD,
    /**
     * 恶意广告
     */
    INVALID_AD
}
