/*
 * Four phases of a connection: idle, opening, open and closing.
 */
package it.caen.cosmichunter.model;

/**
 * Connection status.
 */
public enum ConnectionStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING;
}
