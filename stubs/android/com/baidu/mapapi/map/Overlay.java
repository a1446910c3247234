// Stand-in for Baidu map Overlay (something added on the map).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
