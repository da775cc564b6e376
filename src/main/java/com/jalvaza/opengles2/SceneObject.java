package com.jalvaza.opengles2;

/**
 * 可渲染的对象
 *
 */
public interface SceneObject extends Updatable{
}
