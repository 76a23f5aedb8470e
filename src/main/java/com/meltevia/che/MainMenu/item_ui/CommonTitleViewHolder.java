/*
 * Row holder that shows the name from its own TitleModel in a title text view.
 */
package com.meltevia.che.MainMenu.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.meltevia.che.R;

public class CommonTitleViewHolder extends ViewHolder {
	private final TextView mTitleView;

	public CommonTitleViewHolder(View itemView) {
		super(itemView);
		mTitleView = itemView.findViewById(R.id.tv_title);
	}

	@Override
	protected void bindModel(int position, Object model) {
		// The cast throws on any other model, including TitleViewHolder.TitleModel, which is a
		// separate class.
		TitleModel titleModel = (TitleModel) model;
		mTitleView.setText(titleModel.getName());
	}

	public static class TitleModel {
		private String name;

		public TitleModel(String name) {
			this.name = name;
		}
		/**
		 * Leaves name null until setName is called.
		 */
		public TitleModel() {
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
