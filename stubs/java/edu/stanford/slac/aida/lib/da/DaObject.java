package edu.stanford.slac.aida.lib.da;

import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.except.AidaInitException;
import edu.stanford.slac.except.UnableToGetDataException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the unavailable model data server client. It answers from the
 * model data file <code>aida/model.dat</code> on the class path (its format is
 * described at its top): <code>"&lt;device&gt;//element.S"</code> gives the
 * device's z position, and <code>"&lt;A&gt;//R"</code> with the parameter
 * <code>B=&lt;B&gt;</code> the 6x6 transfer matrix from A to B, 36 values row by
 * row. Any other query throws <code>UnableToGetDataException</code>.
 */
public class DaObject {
	private static final String MODEL_FILE = "/aida/model.dat";
	/**
	 * The value type of <code>geta</code> for an array of doubles.
	 */
	private static final int DOUBLE_ARRAY = 54;

	/**
	 * The model data: the values of each answered query, keyed by
	 * <code>"&lt;device&gt;//element.S"</code> and <code>"&lt;A&gt;//R B=&lt;B&gt;"</code>.
	 */
	private final Map<String, double[]> model = new HashMap<String, double[]>();
	/**
	 * The parameters set since the last <code>reset()</code>, by name.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	/**
	 * A client of the model data server: reads the model data file.
	 * @throws AidaInitException if the model data file is missing or malformed
	 */
	public DaObject() throws AidaInitException {
		InputStream in = DaObject.class.getResourceAsStream(MODEL_FILE);
		if (in == null) {
			throw new AidaInitException("Model data file not found on the class path: " + MODEL_FILE);
		}
		try {
			readModel(new BufferedReader(new InputStreamReader(in, "UTF-8")));
		} catch (IOException e) {
			throw new AidaInitException("Could not read the model data file " + MODEL_FILE + ": " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the S and R records of the model data file.
	 */
	private void readModel(BufferedReader reader) throws IOException, AidaInitException {
		StreamTokenizer tok = new StreamTokenizer(reader);
		tok.resetSyntax();
		tok.wordChars(33, 255);
		tok.whitespaceChars(0, 32);
		tok.commentChar('#');
		while (tok.nextToken() != StreamTokenizer.TT_EOF) {
			if ("S".equals(tok.sval)) {
				String device = nextWord(tok);
				model.put(device + "//element.S", new double[] { nextNumber(tok) });
			} else if ("R".equals(tok.sval)) {
				String from = nextWord(tok);
				String to = nextWord(tok);
				double[] rmat = new double[36];
				for (int i = 0; i < rmat.length; i++) {
					rmat[i] = nextNumber(tok);
				}
				model.put(from + "//R B=" + to, rmat);
			} else {
				throw new AidaInitException("Unknown record '" + tok.sval + "' in " + MODEL_FILE + " at line " + tok.lineno());
			}
		}
	}

	private String nextWord(StreamTokenizer tok) throws IOException, AidaInitException {
		if (tok.nextToken() != StreamTokenizer.TT_WORD) {
			throw new AidaInitException("Unexpected end of " + MODEL_FILE);
		}
		return tok.sval;
	}

	private double nextNumber(StreamTokenizer tok) throws IOException, AidaInitException {
		String word = nextWord(tok);
		try {
			return Double.parseDouble(word);
		} catch (NumberFormatException e) {
			throw new AidaInitException("Not a number: '" + word + "' in " + MODEL_FILE + " at line " + tok.lineno());
		}
	}

	/**
	 * The values of a query, with the parameter B for transfer matrices.
	 */
	private double[] lookup(String query) throws UnableToGetDataException {
		String key = query;
		if (query.endsWith("//R")) {
			key = query + " B=" + params.get("B");
		}
		double[] values = model.get(key);
		if (values == null) {
			throw new UnableToGetDataException("No model data for " + key);
		}
		return values;
	}

	/**
	 * Sets a parameter of the next queries, kept until <code>reset()</code>.
	 * @param param "name=value", e.g. "B=BPMS:IN20:371"
	 */
	public void setParam(String param) {
		int eq = param.indexOf('=');
		params.put(param.substring(0, eq), param.substring(eq + 1));
	}

	/**
	 * Drops the parameters.
	 */
	public void reset() {
		params.clear();
	}

	/**
	 * The answer to a query, e.g. "XCOR:IN20:221//element.S".
	 * @param query "&lt;device&gt;//&lt;attribute&gt;"
	 * @return a value whose element 0 is a <code>Vector</code> of the <code>Double</code> values
	 * @throws UnableToGetDataException if the model has no data for the query
	 */
	public DaValue getDaValue(String query) throws UnableToGetDataException {
		Vector<Double> values = new Vector<Double>();
		for (double value : lookup(query)) {
			values.add(Double.valueOf(value));
		}
		DaValue dv = new DaValue();
		dv.add(values);
		return dv;
	}

	/**
	 * The answer to a query as an array, e.g. "BPMS:IN20:221//R" with the parameter B set.
	 * @param query "&lt;device&gt;//&lt;attribute&gt;"
	 * @param type the array type; 54 is an array of doubles, the only one served
	 * @return a <code>Double[]</code> of the values
	 * @throws UnableToGetDataException if the model has no data for the query or the type
	 */
	public Object geta(String query, int type) throws UnableToGetDataException {
		if (type != DOUBLE_ARRAY) {
			throw new UnableToGetDataException("Array type " + type + " is not served for " + query);
		}
		double[] values = lookup(query);
		Double[] result = new Double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = Double.valueOf(values[i]);
		}
		return result;
	}
}
