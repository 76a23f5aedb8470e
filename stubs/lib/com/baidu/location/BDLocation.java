/* Stand-in for the Baidu location SDK (com.baidu.location): one location result. getLocType()
 * tells whether it is a fix (TypeGpsLocation, TypeNetWorkLocation, TypeOffLineLocation) or why
 * there is none. */
package com.baidu.location;

public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int mLocType = TypeNone;
    private double mLatitude;
    private double mLongitude;
    private Address mAddress = new Address();

    public int getLocType() {
        return mLocType;
    }

    public void setLocType(int locType) {
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public Address getAddress() {
        return mAddress;
    }
}
