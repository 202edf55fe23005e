/*
 * Runs MyDataSource through open, two inserts, reads in both orders, a delete of all rows, and
 * close, all on the Robolectric application. getAllAPODS returns the second row first and
 * getAllAPODSAsc the first row first.
 */
package com.valdaza.apod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.valdaza.apod.database.APOD;
import com.valdaza.apod.database.MyDataSource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class DataSourceTest {

	@Test
	public void storesDaysAndReadsThemBackInBothOrders() {
		MyDataSource ds = new MyDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		// The dates 1000 and 2000 follow the insertion order, so the asserted order holds
		// whichever of the two the queries sort on.
		APOD first = ds.createAPOD("First", "1000", "me", "about <b>one</b>", "http://x/1.jpg", 0, "", "http://x/1");
		ds.createAPOD("Second", "2000", "", "about two", "v.gif", 1, "https://video/2", "http://x/2");
		assertEquals("First", first.getTitle());
		assertTrue(first.getId() > 0);

		List<APOD> desc = ds.getAllAPODS();
		assertEquals("Second", desc.get(0).getTitle());
		assertEquals(1, desc.get(0).getIsVideo());
		assertEquals("https://video/2", desc.get(0).getVideoLink());
		assertEquals("First", desc.get(1).getTitle());
		// The tag comes back as stored, so descriptions are neither escaped nor stripped.
		assertEquals("about <b>one</b>", desc.get(1).getDescription());
		assertEquals("http://x/1.jpg", desc.get(1).getImageLink());
		assertEquals("1000", desc.get(1).getDate());
		assertEquals("http://x/1", desc.get(1).getWebLink());

		List<APOD> asc = ds.getAllAPODSAsc();
		assertEquals("First", asc.get(0).getTitle());
		assertEquals("Second", asc.get(1).getTitle());

		// deleteAllAPODs returns the number of removed rows, here the two inserted above.
		assertEquals(2, ds.deleteAllAPODs());
		assertTrue(ds.getAllAPODS().isEmpty());
		ds.close();
	}
}
