/*
 * Turns a MatrixBuffer's position and texture-coordinate arrays into float buffers and maps its
 * mode number to an OpenGL primitive code.
 */
package unnamed;

import java.nio.FloatBuffer;

public final class MeshBuffers
{
    public final FloatBuffer vertices;
    public final FloatBuffer texCoords;
    public final byte drawMode;
    public final int vertexCount;

    public MeshBuffers(final MatrixBuffer buffers)
    {
        // Positions are read as x, y, z triples; a length not divisible by 3 drops the remainder,
        // so 10 floats count as 3 vertices.
        final float[] positions = (float[]) buffers.positions;

        // Compute vertex count
        this.vertexCount = positions.length / 3;

        // Allocate array buffers
        this.vertices = AudioHelper.toFloatBuffer(positions);
        this.texCoords = AudioHelper.toFloatBuffer((float[]) buffers.texCoords);

        // Set draw mode (OpenGL primitive type)
        switch (buffers.mode)
        {
            case 1:
                drawMode = 5; // GL_TRIANGLE_STRIP
                break;
            case 2:
                drawMode = 6; // GL_TRIANGLE_FAN
                break;
            // Any mode other than 1 or 2, including 0, falls back to separate triangles.
            default:
                drawMode = 4; // GL_TRIANGLES
                break;
        }
    }
}
