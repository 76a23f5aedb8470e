/* Stand-in for the Baidu location SDK (com.baidu.location): the address of a location; null fields
 * when there is no fix. */
package com.baidu.location;

public class Address {

    public String cityCode;
    public String address;
}
