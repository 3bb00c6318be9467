package edu.stanford.slac.feedback.logic;

/**
 * The corrector (G) matrix of a feedback. Its values are kept as a plain array by
 * <code>FBMatrixConfigPanel</code> and <code>FBMatrixManager</code>, so this type holds nothing.
 */
public class FBGMatrix {

}
