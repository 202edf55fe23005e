/*
 * Outermost wrapper: responseData holds a Response, whose feed lists APODImage entries.
 */
package com.valdaza.apod.utils.JSONparser;

public class ResponseData {
	public Response responseData;
}
