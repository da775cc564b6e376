/*
 * One node of the packer's binary split tree: a pixel rectangle, two children once it is split,
 * and the identifier occupying it, which stays null while the node is free.
 */
package com.jalvaza.opengles2.texture.packing;

final class Node {
	public Node left;
	public Node right;
	public PixelRect rect;
	public String name;
	
	public Node() {
	    rect = new PixelRect();
	}

	public Node(int x, int y, int width, int height, Node left, Node right,
	        String name) {
	    this.rect = new PixelRect(x, y, width, height);
	    this.left = left;
	    this.right = right;
	    this.name = name;
	}
}
