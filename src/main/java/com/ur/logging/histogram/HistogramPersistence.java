/*
 * Loads and saves a HistogramData record of joint and tool histograms, time totals and autosave
 * state as a file in one directory. Loading prefers fileNameBase.properties, read by
 * PropertiesConverter. It falls back to fileNameBase.dat, read by XMLConverter through XStream,
 * which scales the five time fields by 8000. Saving always writes the properties form, so after a
 * successful save later loads read that file. Both directions log and swallow failures: a failed
 * load yields a fresh HistogramData, and a failed save still returns normally.
 */
package com.ur.logging.histogram;

import com.thoughtworks.xstream.XStream;
import com.ur.domain.Settings;
import com.ur.logging.histogram.LifetimeLogger.HistogramData;
import com.ur.monitor.model.JointType;
import com.ur.util.logging.Log;
import com.ur.util.persist.OptionsSection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.inject.Inject;

/**
 * Implements load and save for LifetimeLogger's HistogramData.
 * 
 * Can convert from old XML form to the new properties form.
 */
public class HistogramPersistence {
	/**
	 * Directory holding both files; the injected constructor sets it to
	 * Settings.getHomeDirectory().
	 */
	private final File histogramDirectory;
	/**
	 * Shared stem of both file names: the stem "histogram" gives histogram.properties and
	 * histogram.dat.
	 */
	private final String fileNameBase;

	@Inject
	public HistogramPersistence() {
		this(Settings.getHomeDirectory(), "histogram");
	}

	/**
	 * Lets the directory and stem be chosen instead of the home-directory defaults.
	 */
	HistogramPersistence(File histogramDirectory, String fileNameBase) {
		this.histogramDirectory = histogramDirectory;
		this.fileNameBase = fileNameBase;
	}

	public HistogramData loadHistogramData() {
		// If the properties file exists but cannot be parsed, the result is an empty
		// HistogramData; the .dat file is not tried instead.
		if (getPropertiesFile().exists()) {
			return loadFromFile(getPropertiesFile(), new PropertiesConverter());
		} else {
			return loadFromFile(getXMLFile(), new XMLConverter());
		}
	}

	public void saveHistogramData(HistogramData data) {
		// Only the properties form is written; the .dat file is left on disk unchanged.
		saveToFile(data, getPropertiesFile(), new PropertiesConverter());
	}

	private HistogramData loadFromFile(File file, Converter converter) {
		// A missing file is not an error: the method skips straight to returning a new default
		// HistogramData.
		if (file.exists()) {
			try {
				// Decodes as UTF-8, matching the encoding saveToFile writes.
				Reader fileReader = new InputStreamReader(new FileInputStream(file), "UTF8");
				try {
					return converter.load(fileReader);
				} finally {
					// Closes the reader even when the converter throws, before the outer catch
					// logs the failure.
					fileReader.close();
				}
			} catch (Exception e) {
				// Any exception, including a malformed file, is logged here, and the method then
				// falls through to the default data.
				Log.error("Could not load histogram data", e);
			}
		}
		return new HistogramData();
	}

	private void saveToFile(HistogramData data, File file, Converter converter) {
		try {
			// Opening the stream replaces any existing file contents before the converter writes.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF8");
			try {
				converter.save(data, writer);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			// Failures are only logged, so saveHistogramData gives its caller no sign that the
			// save failed.
			Log.error("Could not save histogram data", e);
		}
	}

	private File getPropertiesFile() {
		return new File(histogramDirectory, fileNameBase + ".properties");
	}

	private File getXMLFile() {
		return new File(histogramDirectory, fileNameBase + ".dat");
	}

	/**
	 * Reads or writes a whole HistogramData through a character stream; the caller opens and
	 * closes the stream.
	 */
	static interface Converter {
		public HistogramData load(Reader reader) throws IOException;
		public void save(HistogramData data, Writer writer) throws IOException;
	}

	/**
	 * Stores HistogramData as flat key/value entries through OptionsSection. The key constants
	 * must stay the same between load and save, because a renamed key loads as its default.
	 */
	static class PropertiesConverter implements Converter {
		private static final String SPEED = "speed";
		private static final String CURRENT = "current";
		private static final String POSITION = "position";
		private static final String MICRO_TEMPERATURE = "micro_temperature";
		private static final String MOTOR_TEMPERATURE = "motor_temperature";
		private static final String ROBOT_MODE = "robot_mode";
		private static final String TIME_TOTAL_UP = "time_total_up";
		private static final String TIME_TOTAL_RUNNING = "time_total_running";
		private static final String TIME_LAST_SEEN_CONTROLLER_TIMESTAMP = "time_last_seen_controller_timestamp";
		private static final String TIME_SESSION_START_CONTROLLER_TIMESTAMP = "time_session_start_controller_timestamp";
		private static final String TIME_TOTAL_UP_AT_SESSION_START = "time_total_up_at_session_start";
		private static final String TOOL_VOLTAGE_48V = "tool_voltage_48v";
		private static final String TOOL_TEMPERATURE = "tool_temperature";
		private static final String TOOL_OUTPUT_VOLTAGE = "tool_output_voltage";
		private static final String TOOL_MODE = "tool_mode";
		private static final String TOOL_CURRENT = "tool_current";
		private static final String MASTER_TEMPERATURE = "master_temperature";
		private static final String ROBOT_VOLTAGE_48V = "robot_voltage_48v";
		private static final String ROBOT_CURRENT = "robot_current";
		private static final String MASTER_IO_CURRENT = "master_io_current";
		private static final String COUNTDOWN_TO_SAVE = "countdown_to_save";
		private static final String NUMBER_OF_TIMES_SAVED = "number_of_times_saved";

		public HistogramData load(Reader reader) throws IOException {
			OptionsSection section = new OptionsSection();
			section.load(reader);
			HistogramData result = new HistogramData();

			//joint histograms
			for (int jointId = 0; jointId < 6;++jointId) {
				// A missing key yields a ten-element array of zeros rather than null.
				result.histogram_Speed[jointId] = section.getIntArray(jointProperty(SPEED, jointId), new int[10]);
				result.histogram_Current[jointId] = section.getIntArray(jointProperty(CURRENT, jointId), new int[10]);
				result.histogram_Position[jointId] = section.getIntArray(jointProperty(POSITION, jointId), new int[10]);
				result.histogram_MicroTemperature[jointId] = section.getIntArray(jointProperty(MICRO_TEMPERATURE, jointId), new int[10]);		
				result.histogram_MotorTemperature[jointId] = section.getIntArray(jointProperty(MOTOR_TEMPERATURE, jointId), new int[10]);
			}

			//time breakdowns
			result.robotMode = section.getIntArray(ROBOT_MODE, new int[10]);

			//times
			result.time_total_up = section.getLong(TIME_TOTAL_UP, 0);
			// As with time_total_up above, each missing time entry defaults to 0.
			result.time_total_running = section.getLong(TIME_TOTAL_RUNNING, 0);
			result.time_last_seen_controller_timestamp = section.getLong(TIME_LAST_SEEN_CONTROLLER_TIMESTAMP, 0);
			result.time_session_start_controller_timestamp = section.getLong(TIME_SESSION_START_CONTROLLER_TIMESTAMP, 0);
			result.time_total_up_at_session_start = section.getLong(TIME_TOTAL_UP_AT_SESSION_START, 0);

			//various others histograms
			result.histogram_toolVoltage48V = section.getIntArray(TOOL_VOLTAGE_48V, new int[10]);
			result.histogram_toolTemperature = section.getIntArray(TOOL_TEMPERATURE, new int[10]);
			result.histogram_toolOutputVoltage = section.getIntArray(TOOL_OUTPUT_VOLTAGE, new int[10]);
			result.histogram_toolMode = section.getIntArray(TOOL_MODE, new int[10]);
			result.histogram_toolCurrent = section.getIntArray(TOOL_CURRENT, new int[10]);
			result.histogram_masterTemperature = section.getIntArray(MASTER_TEMPERATURE, new int[10]);
			result.histogram_robotVoltage48V = section.getIntArray(ROBOT_VOLTAGE_48V, new int[10]);
			result.histogram_robotCurrent = section.getIntArray(ROBOT_CURRENT, new int[10]);
			result.histogram_masterIOCurrent = section.getIntArray(MASTER_IO_CURRENT, new int[10]);

			//autosave state
			result.countdownToAutosave = section.getLong(COUNTDOWN_TO_SAVE, 0);
			// Read as an int, while the countdown above is read as a long; save uses the matching
			// setters.
			result.nuberOfTimesSaved = section.getInt(NUMBER_OF_TIMES_SAVED, 0);
			return result;
		}

		/**
		 * Mirrors load key for key, so each field written here is one that load reads back.
		 */
		public void save(HistogramData data, Writer writer) throws IOException {
			OptionsSection section = new OptionsSection();

			//joint histograms
			for (int i = 0; i < 6;++i) {
				section.setIntArray(jointProperty(SPEED, i), data.histogram_Speed[i]);
				section.setIntArray(jointProperty(CURRENT, i), data.histogram_Current[i]);
				section.setIntArray(jointProperty(POSITION, i), data.histogram_Position[i]);
				section.setIntArray(jointProperty(MICRO_TEMPERATURE, i), data.histogram_MicroTemperature[i]);		
				section.setIntArray(jointProperty(MOTOR_TEMPERATURE, i), data.histogram_MotorTemperature[i]);
			}

			//time breakdowns
			section.setIntArray(ROBOT_MODE, data.robotMode);

			//times
			section.setLong(TIME_TOTAL_UP, data.time_total_up);
			section.setLong(TIME_TOTAL_RUNNING, data.time_total_running);
			section.setLong(TIME_LAST_SEEN_CONTROLLER_TIMESTAMP, data.time_last_seen_controller_timestamp);
			section.setLong(TIME_SESSION_START_CONTROLLER_TIMESTAMP, data.time_session_start_controller_timestamp);
			section.setLong(TIME_TOTAL_UP_AT_SESSION_START, data.time_total_up_at_session_start);

			//various others histograms
			section.setIntArray(TOOL_VOLTAGE_48V, data.histogram_toolVoltage48V);
			section.setIntArray(TOOL_TEMPERATURE, data.histogram_toolTemperature);
			section.setIntArray(TOOL_OUTPUT_VOLTAGE, data.histogram_toolOutputVoltage);
			section.setIntArray(TOOL_MODE, data.histogram_toolMode);
			section.setIntArray(TOOL_CURRENT, data.histogram_toolCurrent);
			section.setIntArray(MASTER_TEMPERATURE, data.histogram_masterTemperature);
			section.setIntArray(ROBOT_VOLTAGE_48V, data.histogram_robotVoltage48V);
			section.setIntArray(ROBOT_CURRENT, data.histogram_robotCurrent);
			section.setIntArray(MASTER_IO_CURRENT, data.histogram_masterIOCurrent);

			//autosave state
			section.setLong(COUNTDOWN_TO_SAVE, data.countdownToAutosave);
			section.setInt(NUMBER_OF_TIMES_SAVED, data.nuberOfTimesSaved);

			// Nothing reaches the writer until this call; closing the writer is left to
			// saveToFile.
			section.save(writer);
		}

		/**
		 * For jointId 0 the key is the base name, an underscore, then the lowercased name of
		 * JointType.fromJointNumber(0).
		 */
		private String jointProperty(String baseName, int jointId) {
			return baseName + "_" + nameForJoint(jointId);
		}

		private String nameForJoint(int jointId) {
			// Renaming a JointType constant changes these keys, so files written under the old
			// names would then load as zero arrays for that joint.
			return JointType.fromJointNumber(jointId).name().toLowerCase();
		}
	}

	/**
	 * Handles the XStream XML form kept in the .dat file; loadHistogramData reads it only when no
	 * properties file exists.
	 */
	static class XMLConverter implements Converter {
		/**
		 * Factor applied to each of the five time fields after an XML load.
		 */
		static final long G3_TICKS_TO_MICROS = 8000;

		public HistogramData load(Reader reader) throws IOException {
			XStream xstream = new XStream();
			// Makes XStream resolve HistogramData through the class loader that loaded that class.
			xstream.setClassLoader(HistogramData.class.getClassLoader());
			// Maps class names written under the gui.controllerinterface package to this package,
			// so such XML still builds a HistogramData.
			xstream.aliasPackage("gui.controllerinterface", "com.ur.logging.histogram");
			// Ignores an outer-class field, the name XStream uses for an inner class's enclosing
			// instance.
			xstream.omitField(HistogramData.class, "outer-class");
			HistogramData histogramData = (HistogramData) xstream.fromXML(reader);
			
			// Scales each time value: for example, a stored 125 becomes 125 × 8000 = 1,000,000.
			histogramData.time_total_up *= G3_TICKS_TO_MICROS;
			histogramData.time_total_running *= G3_TICKS_TO_MICROS;
			histogramData.time_last_seen_controller_timestamp *= G3_TICKS_TO_MICROS;
			histogramData.time_session_start_controller_timestamp *= G3_TICKS_TO_MICROS;
			histogramData.time_total_up_at_session_start *= G3_TICKS_TO_MICROS;
			
			return histogramData;
		}

		/**
		 * Uses the same class loader and outer-class settings as load, and applies no time scaling
		 * on the way out.
		 */
		public void save(HistogramData data, Writer writer) throws IOException {
			XStream xstream = new XStream();
			xstream.setClassLoader(HistogramData.class.getClassLoader());
			xstream.omitField(HistogramData.class, "outer-class");
			xstream.toXML(data, writer);
		}
	}

}
