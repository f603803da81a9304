/*
 * Implemented by the race screen and set on OnlineRoomHelper, whose onEvent calls one method per
 * event key.
 */
package com.brivira.moto3dLine;

/**
 * What the race screen does with the room's events while an online race runs.
 */
public interface RaceListener {
    void syncOnlinePlayers();

    void resetRaceState();

    void setRaceStarted();

    void clampRaceCount();

    void fetchRecordArray();

    void onRoomListUpdated();
}
