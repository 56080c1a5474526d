/*
 * Stand-in for the outside location SDK's listener: receives each location fix.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
