/*
 * Wraps one Feed; ResponseData nests this object under its responseData field.
 */
package com.valdaza.apod.utils.JSONparser;

public class Response {
	public Feed feed;
}
