/*
 * Swing window that reads a loan amount, an annual interest rate and an annual repayment rate,
 * works out a fixed monthly rate and fills a month-by-month repayment table. initComponents builds
 * and lays out the widgets once. The calculate button runs jButton1ActionPerformed, which parses
 * the fields and loops over months while a balance remains. It appends each month to a fresh
 * TabellenDaten, then puts that model into the table and shows the term and the rate. The quit
 * button disposes the frame and ends the JVM.
 */
package de.jallezo.zinsrechner;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Zinsberechnungstool mit Tilgungsplan;
 */

public class ZinsRechnerGUI extends JFrame {
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    /**
     * jTextField1 holds the loan amount, jTextField2 the interest percentage, jTextField3 the
     * repayment percentage and jTextField4 the Agio; jTextField5 shows the term and jTextField6
     * the monthly rate.
     */
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JTextField jTextField5;
    private JTextField jTextField6;
    
    /**
     * GUI
     */
    public ZinsRechnerGUI() {
        initComponents();
    }
    
    private void initComponents() {
    	jTextField1 = new JTextField();
    	jTextField2 = new JTextField();
    	jTextField3 = new JTextField();
    	jTextField4 = new JTextField();
    	jLabel1 = new JLabel();
    	jLabel2 = new JLabel();
    	jLabel3 = new JLabel();
    	jLabel4 = new JLabel();
    	jScrollPane1 = new JScrollPane();
    	jTable1 = new JTable();
    	jButton1 = new JButton();
    	jButton2 = new JButton();
    	jLabel5 = new JLabel();
    	jLabel6 = new JLabel();
    	jLabel7 = new JLabel();
    	jLabel8 = new JLabel();
    	jLabel9 = new JLabel();
    	jTextField5 = new JTextField();
    	jLabel10 = new JLabel();
    	jTextField6 = new JTextField();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Zinseszins Rechner");
        // The icon is looked up as a resource relative to this class's package, so table_edit.png
        // must sit beside the class on the classpath.
        setIconImage(new ImageIcon(getToolkit().getImage(getClass().getResource("table_edit.png"))).getImage());
        setResizable(false);
        
        jTextField1.setText("100000");
        // These calls chain Tab focus as amount, Agio, interest, repayment, then Berechnen and
        // Beenden, instead of the order the fields were created in.
        jTextField1.setNextFocusableComponent(jTextField4);
        jTextField2.setText("5.0");
        jTextField2.setNextFocusableComponent(jTextField3);
        jTextField3.setText("3.0");
        jTextField3.setNextFocusableComponent(jButton1);
        jTextField4.setText("10000");
        jTextField4.setNextFocusableComponent(jTextField2);

        jLabel1.setText("Kreditsumme");
        jLabel2.setText("Zinssatz");
        jLabel3.setText("Tilgung");
        jLabel4.setText("Agio");

        // Placeholder model with four empty rows, so the table shows its column headers before the
        // first calculation.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Monat", "Zinsanteil", "Tilgungsanteil", "Restschuld"
            }
        ));
        // With auto-creation off, the columns and header titles built from this first model are
        // kept when setModel later installs a TabellenDaten, which supplies no column names of its
        // own.
        jTable1.setAutoCreateColumnsFromModel(false);
        jScrollPane1.setViewportView(jTable1);

        jButton1.setText("Berechnen");
        jButton1.setNextFocusableComponent(jButton2);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Beenden");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel5.setText("\u20ac");

        jLabel6.setText("\u20ac");

        jLabel7.setText("%");

        jLabel8.setText("%");

        jLabel9.setText("Laufzeit");

        // Output only; the calculation writes the term here as years and months.
        jTextField5.setEditable(false);

        jLabel10.setText("Monatsrate");
        jLabel10.getAccessibleContext().setAccessibleName("LabelRate");

        jTextField6.setHorizontalAlignment(JTextField.CENTER);

        // GroupLayout from the org.jdesktop.layout library; every component must be placed in both
        // the horizontal and the vertical group, or layout fails.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Left to right: labels, amount and Agio fields, euro signs, interest/repayment/rate
        // labels and fields with percent signs, then the two stacked buttons; the table spans the
        // full width below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel1))
                            .add(jLabel9, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, jTextField5)
                            .add(GroupLayout.LEADING, jTextField1)
                            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                .add(jTextField4, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel5)
                            .add(jLabel6, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                        .add(26, 26, 26)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLabel10)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(jTextField3)
                                    .add(jTextField2, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel7)
                                    .add(jLabel8)))
                            .add(jTextField6, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                        .add(19, 19, 19)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Top to bottom: the input rows beside the buttons, then the term and monthly-rate row,
        // then the table at a fixed height of 260.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jButton1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton2))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel5))
                    .add(layout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel4)
                            .add(jLabel3)
                            .add(jLabel6)
                            .add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel8)
                            .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel2)
                        .add(jLabel7)
                        .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(jTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame to the layout's preferred sizes; with setResizable(false) this stays its
        // size.
        pack();
    }

    /**
     * Recomputes the whole schedule on each click into a new model, so earlier results are
     * replaced and never merged.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {

    	int laufzeit = 0;
		TabellenDaten tabdata = null;

		try {
			// Werte ermitteln
			float restSchuld = Float.parseFloat(jTextField1.getText());
			// Percent input becomes a fraction, so 5.0 gives 0.05. Float.parseFloat expects a dot
			// as the decimal mark, so input such as 5,0 throws and leaves every display unchanged.
			float zins = Float.parseFloat(jTextField2.getText())/100;
			float tilg = Float.parseFloat(jTextField3.getText())/100;

			// Grouping and decimal symbols follow the default locale; only the displayed strings
			// are rounded to two places, while the loop keeps full float values.
			DecimalFormat dfnachkomma = new DecimalFormat("#,##0.00");

			// Monatliche Rate berechnen
			float monatsRate = restSchuld*(zins+tilg)/12;
			tabdata = new TabellenDaten(4);

			// Set before the loop, so the rate is shown even when no rows are produced.
			jTextField6.setText(dfnachkomma.format(monatsRate) + " \u20ac");
			
			// Algorithmus zum Berechnen der Tabellendaten
			while(restSchuld > 0) {
				// Interest is charged on the current balance, so it shrinks each month while the
				// fixed rate stays the same. For the first month with the defaults, 100000 * 0.05
				// / 12 = 416.67, so the repayment is 250.00 and the balance falls to 99750.00.
				float zinsAnt = (restSchuld*zins)/12;
				float tilgAnt = monatsRate - zinsAnt;
				// Ohne positive Tilgung sinkt die Restschuld nie
				if (tilgAnt <= 0) {
					// A repayment rate of 0 makes the first repayment exactly 0, so the loop stops
					// with no rows and a term of 0 J, 0 M.
					break;
				}
				// Die letzte Tilgung übersteigt die Restschuld nicht
				tilgAnt = Math.min(tilgAnt, restSchuld);
				restSchuld -= tilgAnt;

				// The month number goes in as a boxed Integer, while the other three columns hold
				// formatted strings rather than numbers.
				tabdata.addValue(laufzeit+1, 0);
				tabdata.addValue(dfnachkomma.format(zinsAnt), 1);
				tabdata.addValue(dfnachkomma.format(tilgAnt), 2);
				tabdata.addValue(dfnachkomma.format(restSchuld), 3);

				// laufzeit counts the months written, which is the term shown below.
				laufzeit++;
			}

			// Laufzeit ermitteln
			int jahre = laufzeit/12;
			int monate = laufzeit % 12;
			jTextField5.setText(jahre + " J, " + monate + " M");

			// Einstellen der Tabellendaten in der Tabelle
			jTable1.setModel(tabdata);
		} catch (NumberFormatException nfe) {
			// Machen nicht viel
		}

    }

    /**
     * Hides and releases the frame, then ends the JVM regardless of other open windows.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
        System.exit(0);
    }

    /**
     * Programm starten...
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is created and shown on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ZinsRechnerGUI().setVisible(true);
            }
        });
    }

}
