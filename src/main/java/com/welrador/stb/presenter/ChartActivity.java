/*
 * Shows an account's movements as a full-screen bar chart and lets the user save the chart as an
 * image. onCreate reads the static mLisTOperation, so a caller must set it before starting the
 * activity. initChart configures the chart and feeds it the data built by generateBarData. The
 * save button opens a confirmation dialog whose positive button writes the chart to the gallery
 * and reports the outcome.
 */
package com.welrador.stb.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.welrador.stb.R;
import com.welrador.stb.results.ListOperationCompteResults;
import com.welrador.stb.ui.MyMarkerView;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class ChartActivity extends Activity {

	BarChart mChart;
	/**
	 * Static and read once in onCreate, so the value present when the activity is created decides
	 * what the chart shows.
	 */
	public static ListOperationCompteResults mLisTOperation;
	ImageView mBtnSave;
	MaterialDialog mMaterialDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.sendTrackerDetails(getClass().getSimpleName());
		// Both window settings come before setContentView, because Android rejects a window
		// feature request made after the content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chart);
		mBtnSave = (ImageView) findViewById(R.id.btn_save);
		mChart = (BarChart) findViewById(R.id.barChart1);
		initChart(mLisTOperation);

		mBtnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mMaterialDialog = new MaterialDialog(ChartActivity.this)
						.setTitle("STB")
						.setMessage(getResources().getString(R.string.msg_save_image))
						.setNegativeButton(
								"Annuler",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										mMaterialDialog.dismiss();
									}
								})
								.setPositiveButton("Valider",
										new OnClickListener() {
									@Override
									public void onClick(View v) {
										mMaterialDialog.dismiss();
										// The file name is "Courbe" plus the current time in
										// milliseconds, so repeated saves get distinct names; 50
										// is the compression quality on a 0 to 100 scale.
										boolean isStored =	mChart.saveToGallery("Courbe"+System.currentTimeMillis(), 50);	
										if (isStored) {
											Utils.showCroutonInfo(ChartActivity.this, getResources().getString(R.string.msg_save_image_success));
										}else {
											Utils.showCroutonInfo(ChartActivity.this, getResources().getString(R.string.msg_save_image_failed));
										}
									}
								});
				mMaterialDialog.show();	
			}
		});
	}

	public  void initChart(ListOperationCompteResults  mLisTOperation) {

		// Any exception is caught and dropped, so setup stops at the failing step without reaching
		// onCreate.
		try{
			mChart.setDescription("");
			new MyMarkerView(this, R.layout.custom_marker_view);
			mChart.setHighlightIndicatorEnabled(false);
			mChart.setDrawGridBackground(false);
			mChart.setDrawBarShadow(false);
			mChart.setData(generateBarData(mLisTOperation));
			// The y-axis may follow the data rather than start at zero, which matters because
			// debit bars are negative.
			mChart.setStartAtZero(false);
			mChart.animateY(5000);
			mChart.setScaleMinima(1f, 1f);
			mChart.setDrawValueAboveBar(false);
			mChart.setValueTextColor(getResources()
					.getColor(R.color.white));
			mChart.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true ;
				}
			});
		}catch (Exception e) {
		}
	}

	protected BarData generateBarData(ListOperationCompteResults  mLisTOperation) {      

		ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();

		ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
		ArrayList labelList = new  ArrayList ();

		// Each movement gives one bar at its list index, and its date is inserted at the same
		// index so bars and labels line up. A Debit of 120.5 dated d1 followed by a Credit of 300
		// dated d2 gives entries (-120.5, 0) and (300, 1) with labels [d1, d2].
		for(int index = 0; index < mLisTOperation.getmMouvementsForCompte().size(); index++) {
			// Only the exact sens "Debit" is drawn below the axis; any other value counts as a
			// credit.
			if (mLisTOperation.getmMouvementsForCompte().get(index).getSens().equals("Debit")) {
				entries1.add(new BarEntry((float) (mLisTOperation.getmMouvementsForCompte().get(index).getMontant()*-1), index));
				labelList.add(index ,mLisTOperation.getmMouvementsForCompte().get(index).getDateOperation());
			}else {
				entries1.add(new BarEntry((float) (mLisTOperation.getmMouvementsForCompte().get(index).getMontant()), index));
				labelList.add(index ,mLisTOperation.getmMouvementsForCompte().get(index).getDateOperation());
			}

		}
		BarDataSet d1 = new BarDataSet(entries1, getResources().getString(R.string.montant));
		d1.setColors(getResources().getIntArray(R.array.bar_color));

		sets.add(d1);

		return new BarData(labelList, sets);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_chart, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
