/*
 * Single-method callback that receives a request's result code and text.
 */
package com.game.protocol;

/**
 * Receives the result of a request: code 0 ok, otherwise a failure (or another outcome, e.g. 5 an
 * update on offer) with its text.
 */
public interface ResultCallback {
	void onResult(int code, String msg);
}
