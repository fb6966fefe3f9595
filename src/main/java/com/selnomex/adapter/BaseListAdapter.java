/*
 * Keeps the items of a ListView in an in-memory list and leaves the row views to subclasses.
 * getView creates a row only when no recycled view is offered, then always asks the subclass to
 * fill it for the position. appendData and clear change the list and notify the attached view.
 */
package com.selnomex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类创建并刷新每一行的视图
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context ctx;
	private List<T> list = new ArrayList<T>();

	public BaseListAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createConvertView(position, parent);
		}
		// This runs for new and recycled rows alike, so freshConvertView must set every shown
		// field, or a recycled row keeps the previous item's data.
		freshConvertView(position, convertView, parent);
		return convertView;
	}

	protected abstract View createConvertView(int position, ViewGroup parent);

	protected abstract void freshConvertView(int position, View convertView, ViewGroup parent);

	/**
	 * Returns the backing list itself. A caller who changes it must call notifyDataSetChanged.
	 */
	public List<T> getList() {
		return list;
	}

	public void appendData(List<T> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}
}
