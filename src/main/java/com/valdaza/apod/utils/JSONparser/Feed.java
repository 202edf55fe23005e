/*
 * Holds the list of APODImage entries that Response wraps under feed.
 */
package com.valdaza.apod.utils.JSONparser;

import java.util.List;

public class Feed {
	public List<APODImage> entries;
}
