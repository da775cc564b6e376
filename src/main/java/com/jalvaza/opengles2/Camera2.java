/*
 * Holds a view matrix built by lookAt, together with the eye, target and up vectors it came from,
 * and combines it with a CameraState's projection to compute a view frustum. lookAt is where the
 * matrix and the plane normal are rebuilt; the constructor stores the starting values in the
 * initial fields and then calls it. The getters return the internal objects, so a caller that
 * changes them changes the camera.
 */
package com.jalvaza.opengles2;

import com.kusoman.math.Frustum;
import com.kusoman.math.Matrix4f;
import com.kusoman.math.Plane;
import com.kusoman.math.Vector3f;

public class Camera2 {
	Matrix4f viewMatrix = new Matrix4f();
	
	/**
	 * 相机默认的位置
	 */
	private final Vector3f position = new Vector3f();
	/**
	 * 相机默认，看的位置
	 */
	private final Vector3f target = new Vector3f();
	/**
	 * 相机默认，向上的方向
	 */
	private final Vector3f up = new Vector3f(0,1,0);
	
	/**
	 * 相机初始化的位置
	 */
	private final Vector3f initialPosition = new Vector3f();
	/**
	 * 相机初始化的观察方向
	 */
	private final Vector3f initialTarget = new Vector3f();
	/**
	 * 相机初始话的向上方向
	 */
	private final Vector3f initialUp = new Vector3f();
	
	private final Plane groundPlane = new Plane();
	private final Vector3f normalTemp = new Vector3f();
	private final Frustum frustum = new Frustum();
	private final Matrix4f viewProjection = new Matrix4f();
	private final Matrix4f viewTemp = new Matrix4f();
	
	/**
	 * Default camera sits at z 18 on the Z axis, looking toward (0,0,1) with +Y up.
	 */
	public Camera2(){
		this(0,0,18,0,0,1,0,1,0);
	}
	
	public Camera2(float x0,float y0,float z0, float x1, float y1, float z1, float x2, float y2, float z2){
		this.initialPosition.setValues(x0, y0, z0);
		this.initialTarget.setValues(x1, y1, z1);
		this.initialUp.setValues(x2, y2, z2);;
		this.lookAt(x0, y0, z0, x1, y1, z1, x2, y2, z2);
	}
	
	
	public final Frustum getFrustum(CameraState canvas) {
		return computeFrustum(canvas, canvas.getWidth(), canvas.getHeight());
	}
	
	/**
	 * Returns the same Frustum instance on every call, overwritten each time, so a caller that
	 * needs an earlier result must copy it; the view matrix is first copied into viewTemp so the
	 * multiply reads its own copy.
	 */
	public final Frustum computeFrustum(CameraState camera, float canvasWidth, float canvasHeight) {
		this.viewTemp.set(this.getViewMatrix());
		final Matrix4f projection = camera.getProjectionMatrix();
		this.viewProjection.multiply(projection, this.viewTemp);
		this.frustum.compute(this.viewProjection);
		return this.frustum;
	}
	
	/**
	 * 立面，世界坐标
	 */
	public Plane getPlane(){
		return groundPlane;
	}
	
	/**
	 * 根据目标，摆放位置
	 */
	public void lookAt(float x0,float y0,float z0, float x1, float y1, float z1, float x2, float y2, float z2){
		position.setValues(x0, y0, z0);
		target.setValues(x1, y1, z1);
		up.setValues(x2, y2, z2);
		viewMatrix.lookAt(x0, y0, z0, x1, y1, z1, x2, y2, z2);
	
		viewMatrix.transform(new Vector3f(0, 0, 1), this.normalTemp);
		groundPlane.setNormal(this.normalTemp.getX(), this.normalTemp.getY(), this.normalTemp.getZ());
		
		float[] matrix = new float[3];
		viewMatrix.getTranslation(matrix);
		float distance = this.normalTemp.distanceTo(0, 0, 0);
		groundPlane.setD(distance);
	}
	
	public Matrix4f getViewMatrix(){
		return viewMatrix;
	}
	
	
	
	public Vector3f getPosition(){
		return position;
	}
}
