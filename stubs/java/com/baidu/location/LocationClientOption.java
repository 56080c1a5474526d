/*
 * Stand-in for the outside location SDK's request options. The location stand-in always answers
 * with bd09ll coordinates and the address, so the options are taken and not kept.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
