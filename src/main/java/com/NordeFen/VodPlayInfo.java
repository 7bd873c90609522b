package com.NordeFen;

/**
 * Playback state held in StreamData.VODPlayInfo; nothing in this code reads a member of it yet.
 */
public class VodPlayInfo {
}
