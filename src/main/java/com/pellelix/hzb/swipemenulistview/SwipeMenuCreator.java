package com.pellelix.hzb.swipemenulistview;

/**
 * Interface definition for a callback to be invoked to create the menu for each
 * item.
 * 
 * 用于创建 SwipeMenu的每选项菜单的调用接口。
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
