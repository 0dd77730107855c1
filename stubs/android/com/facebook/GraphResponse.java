// Stand-in for the Facebook Android SDK (com.facebook.GraphResponse), which no registry serves
// here.
package com.facebook;

/**
 * The response that comes with a GraphRequest's answer; the app reads only the JSON object.
 */
public class GraphResponse {

    GraphResponse() {
    }
}
