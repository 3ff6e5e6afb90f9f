// Stand-in for TagView's com.cunoraz.tagview.Tag (1.x, not on the class path): a chip's text and look, as
// public fields.
package com.cunoraz.tagview;

public class Tag {

	public String text;
	public float radius;
	public int layoutColor;
	public boolean isDeletable;

	public Tag(String text) {
		this.text = text;
	}
}
