/*
 * Turns TTankTotalizer readings into display data: a list of rows of label, description and value,
 * the tank number, a name with its fuel in parentheses, and an alert summary. All the work happens
 * in the constructor, which reads the totalizer once, so later changes to that totalizer are not
 * reflected here.
 */
package pl.com.galnolix.petrol.common;

import java.util.ArrayList;

public class TTankTotalizerWeb {

	private boolean alert = false;
	private String alerts = "";
	private String fuelName = "";
	private String name = "";
	private int number = 0;
	private ArrayList toSend = new ArrayList();

	/**
	 * Builds one display object per input, in the same order; an empty array gives an empty array.
	 */
	public static TTankTotalizerWeb[] convert(TTankTotalizer[] ott) {
		TTankTotalizerWeb[] tottw = new TTankTotalizerWeb[ott.length];
		for (int inx = 0; inx < ott.length; inx++) {
			tottw[inx] = new TTankTotalizerWeb(ott[inx]);
		}
		return tottw;
	}

	public TTankTotalizerWeb(TTankTotalizer inputT) {
		number = inputT.getTankNumber();
		name = inputT.getName();
		fuelName = inputT.getFuelName();
		if (inputT.isError()) {
			add("Błąd", inputT.getErrorDescription(), "!!!!!!");
		}
		// Rows are added in a fixed order after an optional error row. A value whose presence flag
		// is false shows as "!!!" instead of a number.
		add("Temperatura paliwa:", "", inputT.isTemperatute() ? inputT.getTemperatute().toStringFormatted("0.00") + " °C" : "!!!");
		add("Ilość paliwa:", "Ilość paliwa przy aktualnej temperaturze panującej w zbiorniku", inputT.isFuelQuantity() ? inputT.getFuelQuantity().toStringFormatted("0.00") + " l" : "!!!");
		add("Ilość paliwa (15'C):", "Ilość paliwa jaka byłaby przy temperaturze 15°C panującej w zbiorniku", inputT.isFuelQuantity15() ? inputT.getFuelQuantity15().toStringFormatted("0.00") + " l" : "!!!");
		add("Ilość wody:", "Ilość wody jaka aktualnie znajduję się w zbiorniku", inputT.isWaterQuantity() ? inputT.getWaterQuantity().toStringFormatted("0.00") + " l" : "!!!");
		add("Wysokość paliwa:", "Wysokość słupa paliwa", inputT.isFuelLevelMm() ? inputT.getFuelLevelMm() + " mm" : "!!!");
		add("Wysokość wody:", "Wysokość słupa wody", inputT.isWaterLevelMm() ? inputT.getWaterLevelMm() + " mm" : "!!!");
		// Alert texts are joined with commas in the order max fuel, min fuel, max water, for
		// example "dużo paliwa,dużo wody". With no alert the summary is "--------".
		StringBuilder sb = new StringBuilder();
		if (inputT.isMaxFuelLevelAlert()) {
			alert = true;
			sb.append("dużo paliwa");
		}
		if (inputT.isMinFuelLevelAlert()) {
			alert = true;
			if (sb.length() > 0)
				sb.append(",");
			sb.append("mało paliwa");
		}
		if (inputT.isMaxWaterLevelAlert()) {
			alert = true;
			if (sb.length() > 0)
				sb.append(",");
			sb.append("dużo wody");
		}
		if (sb.length() == 0) {
			sb.append("--------");
		}
		// With no alert and neither level present, the summary becomes "!!!", since every alert
		// method returns false when its level flag is unset.
		if (!alert) {
			if (!inputT.isWaterLevelMm() && !inputT.isFuelLevelMm()) {
				sb = new StringBuilder();
				sb.append("!!!");
			}
		}
		alerts = sb.toString();
	}

	private void add(String name, String discript, String value) {
		toSend.add(new String[] { name, discript, value });
	}

	public String getAlerts() {
		return alerts;
	}

	public String getName() {
		return name + "(" + fuelName + ")";
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Copies the stored rows into a fresh array on each call, so callers cannot change the stored
	 * rows through it.
	 */
	public String[][] getValue() {
		String[][] s = new String[toSend.size()][3];
		for (int inx = 0; inx < toSend.size(); inx++) {
			s[inx][0] = ((String[]) toSend.get(inx))[0];
			s[inx][1] = ((String[]) toSend.get(inx))[1];
			s[inx][2] = ((String[]) toSend.get(inx))[2];
		}
		return s;
	}

	public boolean isAlert() {
		return alert;
	}

	/**
	 * Changes only the flag; the alert summary built by the constructor stays as it was.
	 */
	public void setAlert(boolean alert) {
		this.alert = alert;
	}
}
