// Stand-in for the host's projection interface, which no registry here serves: only the two calls this client implements.
package net.runelite.api;

public interface FloatProjection {
	float[] project(float x, float y, float z);

	float[] getProjection();
}
