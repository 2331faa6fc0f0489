package it.caen.cosmichunter.controller;

/**
 * Hooks for the result of asynchronous work. Both methods do nothing by default.
 */
public interface Callback<T> {
    
    default void complete(T data) {}
    
    default void fail(String message) {}
}
