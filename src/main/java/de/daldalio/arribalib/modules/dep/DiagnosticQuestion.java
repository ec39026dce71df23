package de.daldalio.arribalib.modules.dep;

import de.daldalio.arribalib.ui.right.WidgetGroup;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * One PHQ-9 question with one button per {@link DiagnosticAnswer}. Choosing an answer fires the
 * property "answerPoints" with its points; it is null until an answer is chosen.
 */
class DiagnosticQuestion extends WidgetGroup {

    private Integer answerPoints;

    DiagnosticQuestion(DepMessage question) {
        // The body width makes long questions wrap inside the left pane.
        add(new JLabel(String.format("<html><body style='width:360px'>%s</body></html>", question.format())));
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        ButtonGroup buttonGroup = new ButtonGroup();
        for (DiagnosticAnswer answer : DiagnosticAnswer.values()) {
            JToggleButton button = new JToggleButton(answer.icon());
            button.setSelectedIcon(answer.selectedIcon());
            button.setToolTipText(answer.toolTip());
            button.setName(question.name() + "." + answer.name());
            button.addActionListener(e -> setAnswerPoints(answer.points()));
            buttonGroup.add(button);
            buttonPane.add(button);
        }
        add(buttonPane);
    }

    Integer getAnswerPoints() {
        return answerPoints;
    }

    private void setAnswerPoints(Integer answerPoints) {
        Integer oldAnswerPoints = this.answerPoints;
        this.answerPoints = answerPoints;
        firePropertyChange("answerPoints", oldAnswerPoints, answerPoints);
    }
}
