/*
 * Lifecycle hooks around an HTTP request: start with a hint text, then completion.
 */
package com.ixredex.user.interfaces;

public interface IState {
    
    void onHttpStart(String hintStr);

    void onHttpComplete();
}
