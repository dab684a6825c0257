/*
 * Stand-in for the Facebook SDK's com.facebook.GraphResponse: the response that comes with a Graph
 * API answer. The app reads nothing from it, so it holds nothing.
 */
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
