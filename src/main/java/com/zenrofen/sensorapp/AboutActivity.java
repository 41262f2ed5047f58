/*
 * Shows an about screen with three collapsible sections, each a clickable header that toggles a
 * body panel between hidden and shown. onCreate loads the layout, shows the action bar and sets
 * the custom title. It then calls initView to bind the headers, panels and text views, and initTxt
 * to fill those text views with small HTML documents. The activity itself is the click listener
 * for all three headers, and onClick picks the section by view id.
 */
package com.zenrofen.sensorapp;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setActionBarEnable(true);
		setTitle("关于");
		initView();
		initTxt();
	}

	/**
	 * Each section's text is built as HTML and passed through Html.fromHtml, which turns the p, br
	 * and a tags into styled text. It needs initView to have run first, since the text view fields
	 * are null until then.
	 */
	private void initTxt() {
		StringBuilder zzSb = new StringBuilder();
		zzSb.append("<html>").append("<body>").append("<p>").append("Android ")
				.append(":").append("sample_dev").append("</p>").append("<p>")
				.append("Github  ").append(":")
				.append("<a href=\"https://github.com/sample-dev\">https://github.com/sample-dev</a>")
				.append("</p>").append("</body>").append("</html>");
		zzTextView.setText(Html.fromHtml(zzSb.toString()));

		StringBuilder gnSb = new StringBuilder();
		gnSb.append("<html>").append("<body>").append("<p>")
				.append("实时展示当前位置指向，结合地图快速定位").append("<br>").append("定时语音播报方位功能")
				.append("<br>").append("提供丰富的罗盘选择视角").append("<br>").append("提供个性化的罗盘震动功能").append("<br>").append("提供实时方位角度显示功能").append("</p>")
				.append("<p>").append("Github  ").append(":")
				.append("<a href=\"https://github.com/sample-dev\">https://github.com/sample-dev</a>")
				.append("</p>").append("</body>").append("</html>");
		gnTextView.setText(Html.fromHtml(gnSb.toString()));

		StringBuilder gySb = new StringBuilder();
		gySb.append("<html>").append("<body>").append("<p>")
				.append("Version ").append(":").append("1.0.1 ");
		gySb.append("</p>").append("<p>").append("说明  ").append(":")
				.append("后续版本将添加更多惊喜，请关注").append("</p>").append("</body>")
				.append("</html>");
		guTextView.setText(Html.fromHtml(gySb.toString()));
	}

	LinearLayout gnLLayout, guLLayout, zzLLayout;
	RelativeLayout gnRLayout, guRLayout, zzRLayout;
	TextView gnTextView, guTextView, zzTextView;

	/**
	 * Each section has a header (RelativeLayout), a body (LinearLayout) and a text view, and the
	 * gy ids feed the gu fields. Only the headers get the click listener.
	 */
	private void initView() {
		guRLayout = (RelativeLayout) findViewById(R.id.about_gy_rl);
		guLLayout = (LinearLayout) findViewById(R.id.about_gy_ll);
		guTextView = (TextView) findViewById(R.id.about_msg_gy_tv);
		guRLayout.setOnClickListener(this);
		gnRLayout = (RelativeLayout) findViewById(R.id.about_gn_rl);
		gnLLayout = (LinearLayout) findViewById(R.id.about_gn_ll);
		gnTextView = (TextView) findViewById(R.id.about_msg_gn_tv);
		gnRLayout.setOnClickListener(this);
		zzRLayout = (RelativeLayout) findViewById(R.id.about_zz_rl);
		zzLLayout = (LinearLayout) findViewById(R.id.about_zz_ll);
		zzTextView = (TextView) findViewById(R.id.about_msg_zz_tv);
		zzRLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_gn_rl:
			if (gnLLayout.getVisibility() == View.GONE)
				gnLLayout.setVisibility(View.VISIBLE);
			else
				gnLLayout.setVisibility(View.GONE);
			break;
		case R.id.about_zz_rl:
			if (zzLLayout.getVisibility() == View.GONE)
				zzLLayout.setVisibility(View.VISIBLE);
			else
				zzLLayout.setVisibility(View.GONE);
			break;
		case R.id.about_gy_rl:
			if (guLLayout.getVisibility() == View.GONE)
				guLLayout.setVisibility(View.VISIBLE);
			else
				guLLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
}
