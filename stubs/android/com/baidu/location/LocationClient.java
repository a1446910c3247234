// Stand-in for Baidu location SDK LocationClient (the app only declares a field of this type).
package com.baidu.location;

public class LocationClient {
}
