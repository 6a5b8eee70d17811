package com.daltaro.room;

/**
 * A fragment showing a room.
 */
public interface RoomFragment<T>
{
    void setRoom(T room);
}
