// Stand-in for Baidu map MapStatusUpdate: what is unset keeps the map's current value.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target,
                status.zoom >= 0 ? status.zoom : current.zoom);
    }
}
