// Stand-in for the outside satellite menu library (no registry serves it): one item of the menu.
package android.view.ext;

public class SatelliteMenuItem {
	private final int id;
	private final int imgResourceId;

	public SatelliteMenuItem(int id, int imgResourceId) {
		this.id = id;
		this.imgResourceId = imgResourceId;
	}

	public int getId() {
		return id;
	}

	public int getImgResourceId() {
		return imgResourceId;
	}
}
