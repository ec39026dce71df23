package de.daldalio.arribalib.modules.dep;

import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.DepressiveEpisode;
import de.daldalio.arribalib.ui.right.WidgetGroup;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PHQ-9
 */
class DiagnosticPanel extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(DiagnosticPanel.class);

    /**
     * Names of the panel's own bound properties, fired by the setters below and read by
     * AdoptButtonAction.
     */
    private static final String SUICIDE_POINTS = "suicidePoints";
    private static final String SUM_OF_ANSWER_POINTS = "sumOfAnswerPoints";
    private static final String SUGGESTED_EPISODE = "suggestedEpisode";

    private final Consultation consultation;

    /**
     * Points per answered question, keyed by its message; a missing key or a null value means
     * unanswered, which keeps the total null.
     */
    private final EnumMap<DepMessage, Integer> summands = new EnumMap<>(DepMessage.class);

    /**
     * Total of questions A to I, or null while any of them is unanswered; suicidePoints holds
     * question I's own points.
     */
    private Integer sumOfAnswerPoints;
    private Integer suicidePoints;
    private DepressiveEpisode suggestedEpisode;
    private final JLabel evalTextLabel1 = new JLabel();
    private final JLabel evalTextLabel2 = new JLabel();
    private final JLabel evalTextLabel3 = new JLabel();
    /**
     * Assigned in evaluation() and used as the parent of the suicide dialog.
     */
    private JButton adoptButton;

    DiagnosticPanel(Consultation consultation) {

        this.consultation = consultation;

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        JPanel settings = new JPanel(new BorderLayout());
        settings.setLayout(new BoxLayout(settings, BoxLayout.PAGE_AXIS));

        // Each group is followed by a 10-pixel gap, and the glue at the end takes up spare height.
        for (WidgetGroup widgetGroup : widgetGroups()) {
            settings.add(widgetGroup);
            WidgetGroup.layoutTopComponents(widgetGroup);
            settings.add(Box.createVerticalStrut(10));
        }
        settings.add(Box.createVerticalGlue());
        JScrollPane jsp = new JScrollPane(settings);
        jsp.getVerticalScrollBar().setUnitIncrement(16);
        // Scroll events on both bars are passed to the consultation's timeout monitor.
        jsp.getVerticalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
        jsp.getHorizontalScrollBar().setUnitIncrement(16);
        jsp.getHorizontalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
        jsp.setBorder(BorderFactory.createEmptyBorder());
        add(jsp);

        // Fills the evaluation labels with the missing-answers text and a blank warning. No
        // property change fires here, because firePropertyChange skips equal old and new values
        // and both are null. The labels already exist, since evaluation() ran inside
        // widgetGroups().
        setSumOfAnswerPoints(null);
        setSuicidePoints(null);

        // When the episode in Data is set to DIAGNOSTIC_PANEL, the panel is brought to the
        // foreground.
        consultation.getData().addPropertyChangeListener(Data.Property.DEPRESSIVE_EPISODE.propertyName(), evt -> {
            if (evt.getNewValue() == DepressiveEpisode.DIAGNOSTIC_PANEL) {
                SwingUtils.bringToForeground(this, LOGGER);
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        // limit the height to the maximum size of the right panel
        Dimension defaultDimension = super.getPreferredSize();
        int height = Math.min(defaultDimension.height, Dimensions.RIGHT_PANEL_MAX_SIZE.height());
        return new Dimension(defaultDimension.width, height);
    }

    private List<WidgetGroup> widgetGroups() {
        List<WidgetGroup> result = new ArrayList<>();

        result.add(mainQuestion());

        // EnumSet.range follows declaration order in DepMessage, so the questions are the
        // constants from PHQ9_QUESTION_A through PHQ9_QUESTION_I.
        for (DepMessage message : EnumSet.range(DepMessage.PHQ9_QUESTION_A, DepMessage.PHQ9_QUESTION_I)) {
            DiagnosticQuestion diagnosticQuestion = new DiagnosticQuestion(message);
            // Stores the new points under this question's message and recomputes the sum; this
            // listener is the only place where answers enter summands.
            diagnosticQuestion.addPropertyChangeListener("answerPoints", evt -> {
                summands.put(message, diagnosticQuestion.getAnswerPoints());
                updateSum();
            });
            result.add(diagnosticQuestion);
        }
        result.add(evaluation());
        return result;
    }

    private WidgetGroup mainQuestion() {
        WidgetGroup result = new WidgetGroup();
        JLabel mainQuestionLabel = new JLabel() {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(100, 30);
            }
        };
        // Makes the font 10% larger than the panel's own.
        mainQuestionLabel.setFont(getFont().deriveFont(getFont().getSize2D() * 1.1f));
        mainQuestionLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mainQuestionLabel.setText(DepMessage.PHQ9_MAIN_QUESTION.format());
        result.add(mainQuestionLabel);
        return result;
    }

    private void updateSum() {
        // Question I's points drive the suicide warning whether or not the sum is complete.
        setSuicidePoints(summands.get(DepMessage.PHQ9_QUESTION_I));
        int sum = 0;
        for (DepMessage message : EnumSet.range(DepMessage.PHQ9_QUESTION_A, DepMessage.PHQ9_QUESTION_I)) {
            // One unanswered question makes the total null; sum = -1 marks this so that the final
            // set is skipped.
            if (summands.get(message) == null) {
                setSumOfAnswerPoints(null);
                sum = -1;
                break;
            }
            sum += summands.get(message);
        }
        if (sum >= 0) {
            setSumOfAnswerPoints(sum);
        }
    }

    private WidgetGroup evaluation() {
        WidgetGroup result = new WidgetGroup(DepMessage.PHQ9_EVALUATION_TITLE.format());

        JPanel textPane = new JPanel();
        textPane.setLayout(new BoxLayout(textPane, BoxLayout.PAGE_AXIS));
        textPane.setBorder(BorderFactory.createEmptyBorder(5, 7, 7, 7));
        textPane.add(evalTextLabel1);
        textPane.add(evalTextLabel2);
        evalTextLabel3.setForeground(Color.RED);
        textPane.add(evalTextLabel3);
        result.add(textPane);

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.add(Box.createHorizontalGlue());
        AdoptButtonAction adoptButtonAction = new AdoptButtonAction(
                DepMessage.PHQ9_ADOPT.format());
        // The action listens to all of this panel's property changes, so the setters below update
        // its fields and its enabled state.
        this.addPropertyChangeListener(adoptButtonAction);
        consultation.getData().addPropertyChangeListener(
                Data.Property.DEPRESSIVE_EPISODE.propertyName(), adoptButtonAction);
        // The score is stored after the episode, so its change updates the enabled state again.
        consultation.getData().addPropertyChangeListener(
                Data.Property.PHQ_9_SCORE.propertyName(), adoptButtonAction);
        adoptButton = new JButton(adoptButtonAction);
        adoptButton.setName(DepMessage.PHQ9_ADOPT.name());
        buttonPane.add(adoptButton);

        result.add(buttonPane);

        return result;
    }

    private void setSumOfAnswerPoints(Integer sumOfAnswerPoints) {
        LOGGER.debug("setSumOfAnswerPoints: old={} new={}", this.sumOfAnswerPoints, sumOfAnswerPoints);
        Integer oldSumOfAnswerPoints = this.sumOfAnswerPoints;
        this.sumOfAnswerPoints = sumOfAnswerPoints;
        // This fires before the labels and the suggestion change, so the action's phq9score is
        // already current when SUGGESTED_EPISODE fires next.
        firePropertyChange(SUM_OF_ANSWER_POINTS, oldSumOfAnswerPoints, sumOfAnswerPoints);

        if (sumOfAnswerPoints == null) {
            evalTextLabel1.setText(DepMessage.PHQ9_MISSING_ANSWERS.format());
            evalTextLabel2.setText(" ");
            setSuggestedEpisode(null);
        } else {
            evalTextLabel1.setText(DepMessage.PHQ9_POINTS.format(sumOfAnswerPoints));
            int sum = sumOfAnswerPoints;
            // Example: answers 1,1,2,0,3,1,0,2,1 sum to 11, which falls in 10 to 14 and suggests
            // MODERATE. The ranges 15 to 19 and 20 to 27 both suggest SEVERE, with different
            // texts.
            if (sum < 5) {
                evalTextLabel2.setText(DepMessage.PHQ9_EVALUATION.format(DepMessage.PHQ9_EVALUATION_0.format()));
                setSuggestedEpisode(DepressiveEpisode.NONE);
            } else if (sum >= 5 && sum < 10) {
                evalTextLabel2.setText(DepMessage.PHQ9_EVALUATION.format(DepMessage.PHQ9_EVALUATION_1.format()));
                setSuggestedEpisode(DepressiveEpisode.MILD);
            } else if (sum >= 10 && sum < 15) {
                evalTextLabel2.setText(DepMessage.PHQ9_EVALUATION.format(DepMessage.PHQ9_EVALUATION_2.format()));
                setSuggestedEpisode(DepressiveEpisode.MODERATE);
            } else if (sum >= 15 && sum < 20) {
                evalTextLabel2.setText(DepMessage.PHQ9_EVALUATION.format(DepMessage.PHQ9_EVALUATION_3.format()));
                setSuggestedEpisode(DepressiveEpisode.SEVERE);
            } else if (sum >= 20 && sum <= 27) {
                evalTextLabel2.setText(DepMessage.PHQ9_EVALUATION.format(DepMessage.PHQ9_EVALUATION_4.format()));
                setSuggestedEpisode(DepressiveEpisode.SEVERE);
            }
        }
    }

    private void setSuggestedEpisode(DepressiveEpisode suggestedEpisode) {
        DepressiveEpisode oldSuggestedEpisode = this.suggestedEpisode;
        this.suggestedEpisode = suggestedEpisode;
        firePropertyChange(SUGGESTED_EPISODE, oldSuggestedEpisode, suggestedEpisode);
    }

    private void setSuicidePoints(Integer suicidePoints) {
        Integer oldSuicidePoints = this.suicidePoints;
        this.suicidePoints = suicidePoints;
        firePropertyChange(SUICIDE_POINTS, oldSuicidePoints, suicidePoints);

        if (suicidePoints != null && suicidePoints > 0) {
            evalTextLabel3.setText(DepMessage.SUICIDE_WARNING.format());
        } else {
            evalTextLabel3.setText(" ");
        }
    }


    /**
     * The adopt button's action, which also listens to the panel's values and to Data's episode
     * and score to decide when it is enabled.
     */
    private class AdoptButtonAction extends AbstractAction implements PropertyChangeListener {

        /**
         * Episode suggested by the panel; null while answers are missing.
         */
        private DepressiveEpisode episode;

        /**
         * Last episode seen in a Data DEPRESSIVE_EPISODE event; null until one arrives.
         */
        private DepressiveEpisode episodeSet;
        /**
         * Panel total as last fired.
         */
        private Integer phq9score;

        private boolean warnSuicide;

        private AdoptButtonAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (warnSuicide) {
                // Closing the dialog returns CLOSED_OPTION, which stores false just as NO does.
                final Object[] options = {L10n.YES, L10n.NO};
                int option = JOptionPane.showOptionDialog(adoptButton,
                        DepMessage.SUICIDE_DIALOG_MESSAGE.format(),
                        DepMessage.SUICIDE_DIALOG_TITLE.format(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        null);
                consultation.getData().setSuicidal(option == JOptionPane.YES_OPTION);
            }
            // The episode is stored before the score because the DEPRESSIVE_EPISODE event handled
            // in propertyChange clears Data's score; swapping the two calls would leave the score
            // null.
            if (episode != null) {
                consultation.getData().setDepressiveEpisode(episode);
                consultation.getData().setPhq9score(phq9score);
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (SUICIDE_POINTS.equals(evt.getPropertyName())) {
                Integer points = (Integer) evt.getNewValue();
                warnSuicide = points != null && points > 0;
            }
            if (SUGGESTED_EPISODE.equals(evt.getPropertyName())) {
                episode = (DepressiveEpisode) evt.getNewValue();
            }
            if (SUM_OF_ANSWER_POINTS.equals(evt.getPropertyName())) {
                phq9score = (Integer) evt.getNewValue();
            }
            if (Data.Property.DEPRESSIVE_EPISODE.propertyName().equals(evt.getPropertyName())) {
                episodeSet = (DepressiveEpisode) evt.getNewValue();
                // Any episode change, from this action or from elsewhere, clears Data's stored
                // PHQ-9 score; actionPerformed then stores the score again.
                consultation.getData().setPhq9score(null);
            }
            LOGGER.debug("button-pc: episode={}, episodeSet={}, warnSuicide={}",
                    episode, episodeSet, warnSuicide);
            setEnabled(warnSuicide
                    || (episode != null && episode != episodeSet)
                    || !Objects.equals(phq9score, consultation.getData().getPhq9score())
            );
        }
    }

}
