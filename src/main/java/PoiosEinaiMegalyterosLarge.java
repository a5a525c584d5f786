/*
 * Runs a two-player applet game in which each player builds a number one digit per round, and the
 * larger number wins. Each round MainPanel shows the same random digit to both players as a card
 * at a random one of ten positions. Each player drags the card onto one of their free slots, and
 * DraggableLabel records the slot it landed on. Next Move calls nextMove, which accepts the round
 * only when both players have placed the card; it then fills the slot labels, drops those slots
 * from the shared target vectors and draws a new card. After digit_num accepted rounds the two
 * digit strings are compared as numbers.
 */
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class PoiosEinaiMegalyterosLarge extends JApplet {
	/**
	 * Create replaces this with a new MainPanel, and the button handlers always read the field, so
	 * they act on the current panel.
	 */
	MainPanel main;
	// Όνομα ήχου
	String clip1 = "beep.wav";
	// Τρέχουσα κίνηση
	int curMove = 1;
	// Αριθμός ψηφίων
	int digit_num = 9;
	private JPanel jPanel2;
	private JPanel jPanel1;
	private JButton next;
	private JButton create;
	private JLabel jLabel1;
	private JTextField digits;
	private JCheckBox sound;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanel4;

	/**************************************************************/
	//Κατασκευαστής Applet
	public PoiosEinaiMegalyterosLarge() {
		// The panel starts with digit_num of 9, not the 4 shown in the text field; the field's
		// value takes effect only when Create is pressed.
		initComponents();

		main = new MainPanel(digit_num);
		getContentPane().add(main,BorderLayout.CENTER);

	}

	public void init() {
		// Digits only fills the text field, so the digit count of the game in play stays the same
		// until Create is pressed.
		String clipParam = getParameter("BeepClip");
		if(clipParam != null) {
			clip1 = clipParam;
		}
		String digitsParam = getParameter("Digits");
		if(digitsParam != null) {
			digits.setText(digitsParam);
		}
	}
	/**************************************************************/
	// Δημιουργία 'Τετραγώνου' Δραστηριοτήτων
	static class MainPanel extends JPanel {
		int width;
		int digits;

		// Συντεταγμένες 10 τετραγώνων
		int[][] boxes;

		/**
		 * One entry per slot: 1 while the slot is free, 0 once a digit has been placed there;
		 * nextMove rebuilds player1 and player2 from these.
		 */
		int[] boxesStatus1;
		int[] boxesStatus2;


		// Ορίσματα καρτών 
		DraggableLabel[] cards1;
		/**
		 * Ten cards per player, one per bay in the card row; cards1 can only land on player 1
		 * slots and cards2 on player 2 slots.
		 */
		DraggableLabel[] cards2;
		// Ετικέτες αριθμών
		JLabel[] lab1;
		JLabel[] lab2;

		// Τετράγωνα Παικτών
		Vector player1;
		/**
		 * Free slots as int arrays {x, y, width, height, slot index}; the cards hold these same
		 * Vector objects as drop targets, so refilling them changes where cards can land.
		 */
		Vector player2;

		Random rand;

		// Επιτρεπόμενη αλλαγή
		boolean valid_move;
		// Αριθμοί που σχηματίζονται
		String num1;
		/**
		 * Digits placed so far, read left to right from the slot labels; an empty slot adds
		 * nothing.
		 */
		String num2;

		/**************************************************************/
		public MainPanel(int digits) {
			width = 560;
			valid_move = false;

			this.digits = digits;

			setBackground(new Color(102,102,255));
			setLayout(null);

			// initBoxes must run first, because it creates rand and the cards used just below.
			initBoxes();

			// Πρώτη Εμφάνιση
			int num = rand.nextInt(10);
			// The digit and the bay are drawn independently, each 0 to 9, and both players get the
			// same digit in the same bay.
			int pos = rand.nextInt(10);
			for(int i=0;i<10;i++) {
				if(i == pos) {
					cards1[i].setActive(true);
					cards1[i].setLabel(num);
					cards1[i].setVisible(true);

					cards2[i].setActive(true);
					cards2[i].setLabel(num);
					cards2[i].setVisible(true);
				} else {
					cards1[i].setActive(false);
					cards1[i].setVisible(false);

					cards2[i].setActive(false);
					cards2[i].setVisible(false);
				}
			}

		}
		/**************************************************************/
		public void initBoxes() {
			// Δημιουργία τυχαίων
			rand = new Random(Calendar.getInstance().getTimeInMillis());

			// Αρχικοποίηση 
			num1 = "";
			num2 = "";

			// Τετράγωνα αριθμών
			boxes = new int[10][4];

			// Ten 40x50 bays, 50 pixels apart and centred; with width 560 the first starts at x=30
			// and the last ends at x=520.
			int X = (this.width-500)/2;
			for(int i=0;i<10;i++) {
				boxes[i][0] = X;
				boxes[i][1] = 20;
				boxes[i][2] = 40;
				boxes[i][3] = 50;
				X += 50;
			}

			// Τετράγωνα παικτών
			player1 = new Vector();
			player2 = new Vector();

			// Slots are centred: with 4 digits the start is (560-240)/2=160, giving slots at
			// x=160, 220, 280 and 340, player 1 at y=120 and player 2 at y=260.
			X = (this.width-digits*60)/2;
			for(int i=0;i<digits;i++) {
				// The fifth entry is the slot index, which a card reports as its target and which
				// indexes lab1/lab2 and boxesStatus1/2.
				player1.add(new int[] {X, 120, 50, 60, i});
				player2.add(new int[] {X, 260, 50, 60, i});
				X += 60;
			}

			boxesStatus1 = new int[digits];
			boxesStatus2 = new int[digits];
			lab1 = new JLabel[digits];
			lab2 = new JLabel[digits];
			for(int i=0;i<digits;i++) {
				// Αποθήκη θέσης στο παρελής
				boxesStatus1[i] = 1;
				boxesStatus2[i] = 1;
			}

			for(int i=0;i<player1.size();i++) {
			 	int s[] = (int[])player1.get(i);

				// Each slot gets a bordered label that later shows the digit placed there.
				lab1[i] = new JLabel("");
				lab1[i].setBounds(s[0], s[1], s[2], s[3]);
				lab1[i].setFont(new Font("Dialog", Font.PLAIN, 18));
				lab1[i].setHorizontalAlignment(SwingConstants.CENTER);
				lab1[i].setBorder(new LineBorder(Color.black,1));

				add(lab1[i]);
			}
			for(int i=0;i<player2.size();i++) {
				int s[] = (int[])player2.get(i);

				lab2[i] = new JLabel("");
				lab2[i].setBounds(s[0], s[1], s[2], s[3]);
				lab2[i].setFont(new Font("Dialog", Font.PLAIN, 18));
				lab2[i].setHorizontalAlignment(SwingConstants.CENTER);
				lab2[i].setBorder(new LineBorder(Color.black,1));

				add(lab2[i]);
			}


			cards1 = new DraggableLabel[10];
			cards2 = new DraggableLabel[10];
			for(int i=0;i<10;i++) {
					// A card's home is its bay, and it can only land on its own player's slots.
					cards1[i] = new DraggableLabel(String.valueOf(i), boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3], player1);
					add(cards1[i]);

					cards2[i] = new DraggableLabel(String.valueOf(i), boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3], player2);
					add(cards2[i]);
			}


		}
		// Ρυθμιση αριθμος ψηφιων
		public void setDigits(int num) {
			this.digits = num;

			// Καθαρισμός
			player1.removeAllElements();
			player2.removeAllElements();

			lab1 = null;
			lab2 = null;

			for(int i=0;i<10;i++) {
				cards1[i].setVisible(false);
				cards1[i] = null;
				cards2[i].setVisible(false);
				cards2[i] = null;
			}

			initBoxes();
			repaint();
		}
		/**************************************************************/
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			// Τίτλος
			g.setColor(Color.black);
			g.setFont(new Font("Dialog", Font.BOLD, 16));
			g.drawString("Παίκτης 1",width/2-30,100);
			g.drawString("Παίκτης 2",width/2-30,240);


			// Grey boxes are painted only for slots still in the vectors, so a filled slot shows
			// just its label.
			for(int i=0;i<player1.size();i++) {
			 	int s[] = (int[])player1.get(i);

			  g.setColor(Color.lightGray);
			  g.fillRect(s[0],s[1],s[2],s[3]);
			  g.setColor(Color.black);
			  g.drawRect(s[0],s[1],s[2],s[3]);
			}
			g.setColor(Color.lightGray);
			for(int i=0;i<player2.size();i++) {
			 	int s[] = (int[])player2.get(i);

			  g.setColor(Color.lightGray);
			  g.fillRect(s[0],s[1],s[2],s[3]);
			  g.setColor(Color.black);
			  g.drawRect(s[0],s[1],s[2],s[3]);
      }


			// Cards
			int X = (this.width-500)/2;
			for(int i=0;i<10;i++) {
				g.setColor(Color.lightGray);
		    g.fillRect(X,20,40,50);
		    g.setColor(Color.black);
		    g.drawRect(X,20,40,50);
		    X += 50;
		  }

		}
		/**************************************************************/
		// Επόμενη κίνηση
		public boolean nextMove() {

			// Έλεγχος πλήθος επιτρεπόμενων κινήσεων
			boolean player1_ok = false;
			boolean player2_ok = false;
			
			// A player has moved when any of their cards sits on a slot; if either player has not
			// moved, nothing changes and the cards stay where they were dropped.
			for(int i=0; i<10 ;i++) {
				if(cards1[i].getTarget() != -1) {
				  player1_ok = true;
				}
				if(cards2[i].getTarget() != -1) {
				  player2_ok = true;
				}
			}
			
			
			if(player1_ok && player2_ok) {

				for(int k=0;k<10;k++) {
				  if(cards1[k].getTarget() != -1) {
					// The slot takes the card's digit, the card goes back to its bay and the slot
					// is marked filled; selectedTarget is cleared last because the steps before it
					// read it through getTarget.
					lab1[cards1[k].getTarget()].setText(String.valueOf(cards1[k].getLabel()));
					// Επαναθεση στην αρχική του θέση
				  	cards1[k].setLocation(boxes[k][0],boxes[k][1]);
					// Διαγραφή από το παρελής
					boxesStatus1[cards1[k].getTarget()] = 0;
					// Καθάριση
				  	cards1[k].selectedTarget = -1;
				  }
				  if(cards2[k].getTarget() != -1) {
				  	lab2[cards2[k].getTarget()].setText(String.valueOf(cards2[k].getLabel()));
				  	// Επαναθεση στην αρχική του θέση
				  	cards2[k].setLocation(boxes[k][0],boxes[k][1]);
					// Διαγραφή από το παρελής
					boxesStatus2[cards2[k].getTarget()] = 0;
					// Καθάριση
				  	cards2[k].selectedTarget = -1;
				  }

				}

				// Ανανεωση παρελής
				player1.removeAllElements();
				player2.removeAllElements();

				// The vectors are refilled in place because the cards hold references to them;
				// only free slots go back in, with their original x positions and indices.
				int X = (this.width-digits*60)/2;
				for(int i=0;i<digits;i++) {
					// Ελεγχος θέσης στο παρελής
					if(boxesStatus1[i] == 1) {
					  player1.add(new int[] {X, 120, 50, 60, i});
					}
					// X advances even past a filled slot, so the remaining slots keep their
					// places.
					X += 60;
				}

				X = (this.width-digits*60)/2;
				for(int i=0;i<digits;i++) {
					// Ελεγχος θέσης στο παρελής
					if(boxesStatus2[i] == 1) {
					  player2.add(new int[] {X, 260, 50, 60, i});
				 	}
					X += 60;
				}

				// Επόμενα στοιχεία card
				int num = rand.nextInt(10);
				int pos = rand.nextInt(10);
				for(int k=0;k<10;k++) {
					if(k == pos) {
						cards1[k].setActive(true);
						cards1[k].setLabel(num);
						cards1[k].setVisible(true);
	
						cards2[k].setActive(true);
				  	cards2[k].setLabel(num);
				  	cards2[k].setVisible(true);
		 		} else {
		 			cards1[k].setActive(false);
		 			cards1[k].setVisible(false);

		 			cards2[k].setActive(false);
		 			cards2[k].setVisible(false);
		 		}
				}

				// Αποθήκη αριθμών παικτών
				num1 = "";
				num2 = "";
				// Example with 3 digits: 4 in slot 0 and 7 in slot 2 give "47", and a later 9 in
				// slot 1 makes it "497".
				for(int k=0;k<digits;k++) {
					num1 += lab1[k].getText();
					num2 += lab2[k].getText();
				}
				// Επαναζωγραφίζει αλλαγή
				repaint();

				return true;


			} else {
				// Μη αποδεκτή κίνηση -> ακυρωση
				return false;

			}	
		}
		/**************************************************************/
		// Τυχαία κάρτα
		public void randCards() {
			// Draws a new round card the same way the constructor and nextMove do, leaving slots
			// and placed digits alone.
			int num = rand.nextInt(10);
			int pos = rand.nextInt(10);
			for(int i=0;i<10;i++) {
				if(i == pos) {
					cards1[i].setActive(true);
					cards1[i].setLabel(num);
					cards1[i].setVisible(true);

					cards2[i].setActive(true);
					cards2[i].setLabel(num);
					cards2[i].setVisible(true);
				} else {
					cards1[i].setActive(false);
					cards1[i].setVisible(false);

					cards2[i].setActive(false);
					cards2[i].setVisible(false);
				}
			}

		}
		/**************************************************************/
		// Παίκτης 1
		public double getPlayer1() {
		  // Throws NumberFormatException while num1 is still empty. The applet calls it only after
		  // digit_num accepted moves. A double holds all 9 digits exactly.
		  return Double.parseDouble(num1);
		}
		// Παίκτης 2
		public double getPlayer2() {
		  return Double.parseDouble(num2);
		}
		/**************************************************************/
	}

	/**************************************************************/
	// Απομένει σαν καρτα η ετικέτα
	static class DraggableLabel extends JPanel {
		final JPanel panel;
		private final JLabel label;
		/**
		 * x and y are the card's home position, where it returns after a miss.
		 */
		final int x,y,width,height;
		Vector targets;
		/**
		 * -1 while the card is not on a slot, otherwise the index of the slot under its centre;
		 * MainPanel reads and resets it directly.
		 */
		public int selectedTarget;
		/**
		 * While false, drags are ignored; each round MainPanel sets it true only for the visible
		 * card.
		 */
		boolean active;

		public DraggableLabel(String title, int x, int y, int width, int height, Vector v) {
			selectedTarget = -1;
			active = true;
		    this.x = x;
		    this.y = y;
		    this.width = width;
			this.height = height;

		    this.targets = v;

			setLayout(null);
			setBounds(x,y,width,height);


			label = new JLabel(title);
			panel = this;

			label.addMouseMotionListener(new MouseMotionAdapter() {
		          public void mouseDragged(MouseEvent e) {
		          	if(active) {
		        		// Event coordinates are relative to the label, which fills the card, so
		        		// the card stays centred under the pointer: with a 40x50 card, a drag
		        		// event at (25, 30) moves it 5 right and 5 down.
		        		panel.setLocation(panel.getX()+e.getX()-width/2, panel.getY()+e.getY()-height/2);
		        	}
		          }
		        }
		    );
			label.addMouseListener(new MouseAdapter() {
		    	public void mouseEntered(MouseEvent e) {
		    		panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}

		    	public void mouseExited(MouseEvent e) {
		    		panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}

		    	public void mouseReleased(MouseEvent e) {
		    	  // Μεσαίο σημείο
		    	  int Xtarget = panel.getX()+width/2;
		    	  int Ytarget = panel.getY()+height/2;

		    	  boolean lock = false;
		    	  for(int i=0;i<targets.size();i++) {
		    	    int[] curTarget = (int[])targets.get(i);
		    	    if( Xtarget < curTarget[0]+curTarget[2] && Xtarget > curTarget[0] &&
		    	    	Ytarget < curTarget[1]+curTarget[3] && Ytarget > curTarget[1]) {
		    	    	  lock = true;
		    	    	  selectedTarget = curTarget[4];
		    	    }
		    	  }
		    	  if(!lock) {
		    	  	// On a hit the card stays where it was dropped until nextMove sends it home.
		    	  	panel.setLocation(x, y);
		    	  	selectedTarget = -1;
		    	  }
		    	}
			});

			label.setBounds(0,0,width,height);
			label.setFont(new Font("Dialog", Font.PLAIN, 18));
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setBorder(new LineBorder(Color.black,1));

			add(label, null);

		}
		/**************************************************************/
		public int getLabel() {
			// The text is set only by the constructor or setLabel, always as one digit, so the
			// parse succeeds.
			return Integer.parseInt(label.getText());
		}
		public void setLabel(int num) {
			label.setText(String.valueOf(num));
			repaint();
		}
		/**************************************************************/
		public void setTargets(Vector v) {
			this.targets = v;
		}
		public int getTarget() {
			return selectedTarget;
		}
		/**************************************************************/
		public void setActive(boolean status) {
			active = status;
		}
	}
	/**************************************************************/

	private void initComponents() {
		// Builds the bottom bar: the digit count field, Create, the sound box and Next Move in one
		// row, above two empty panels.
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		digits = new JTextField();
		create = new JButton();
		sound = new JCheckBox();
		next = new JButton();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jPanel4 = new JPanel();

		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel1.setBackground(new Color(102, 153, 255));
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 18));
		jLabel1.setText("Αριθμός Ψηφίων:");
		jPanel1.add(jLabel1);

		digits.setColumns(4);
		digits.setFont(new Font("Dialog", Font.BOLD, 14));
		digits.setText("4");
		jPanel1.add(digits);

		create.setBackground(new Color(102, 102, 255));
		create.setFont(new Font("Dialog", Font.BOLD, 14));
		create.setText("Δημιουργία");
		create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				createActionPerformed(evt);
			}
		});
		create.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				createMouseExited(evt);
			}
			public void mouseEntered(MouseEvent evt) {
				createMouseEntered(evt);
			}
		});

		jPanel1.add(create);

		sound.setBackground(new Color(102, 153, 255));
		sound.setFont(new Font("Dialog", Font.PLAIN, 18));
		sound.setSelected(true);
		sound.setText("Ήχος");
		jPanel1.add(sound);

		next.setBackground(new Color(102, 102, 255));
		next.setFont(new Font("Dialog", Font.BOLD, 14));
		next.setForeground(Color.yellow);
		next.setText("Επόμενη Κίνηση");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nextActionPerformed(evt);
			}
		});

		jPanel1.add(next);

		jPanel2.add(jPanel1);

		jPanel3.setLayout(new GridLayout(1, 0));

		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel5.setBackground(new Color(102, 153, 255));
		jPanel3.add(jPanel5);

		jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jPanel4.setBackground(new Color(102, 153, 255));
		jPanel3.add(jPanel4);

		jPanel2.add(jPanel3);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

	}

  private void nextActionPerformed(ActionEvent evt) {
	  // curMove starts at 1 and rises only on accepted moves, so it reaches digit_num+1 after the
	  // last digit is placed; a rejected move leaves it unchanged.
	  if(main.nextMove()) {
		  curMove++;
	  }

	  if(curMove == digit_num+1) {
		  // Disabling Next Move ends the rounds, so the result is shown once; Create enables it
		  // again.
		  next.setEnabled(false);

		  double score1 = main.getPlayer1();
		  double score2 = main.getPlayer2();

		  // With 4 digits, 7310 against 7301 means player 1 wins; equal strings give a tie.
		  if(score1>score2) {
				 JOptionPane.showMessageDialog(this,
						"Ο παίκτης 1 κέρδισε",
						 "Αποτέλεσμα",
						 JOptionPane.INFORMATION_MESSAGE);
			  } else if(score2>score1) {
			  	JOptionPane.showMessageDialog(this,
				 				"Ο παίκτης 2 κέρδισε",
				 				"Αποτέλεσμα",
				 				JOptionPane.INFORMATION_MESSAGE);
			  } else {
			  	JOptionPane.showMessageDialog(this,
				 				"Ισοπαλία",
				 				"Αποτέλεσμα",
				 				JOptionPane.INFORMATION_MESSAGE);
			  }

	  }

	  // The beep plays after every click while sound is on, whether or not the move was accepted.
	  if(sound.isSelected()) {
		  AudioClip ac = getAudioClip(getCodeBase(),clip1);
		  ac.play();
	  }
  }

	final void createMouseEntered(MouseEvent evt) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	final void createMouseExited(MouseEvent evt) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void createActionPerformed(ActionEvent evt) {

		// Αν έχει τυπώσει γράμμα
		String text = digits.getText();
		// Empty text and any non-digit character get the same message before parsing.
		if(text.length() == 0) {
			JOptionPane.showMessageDialog(this,
			 	"Ο αριθμός πρεπει να είναι ακέραιος.",
			 	"Σφάλμα",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		for(int i=0;i<text.length();i++) {
			if(!Character.isDigit(text.charAt(i))) {
				JOptionPane.showMessageDialog(this,
				 	"Ο αριθμός πρεπει να είναι ακέραιος.",
				 	"Σφάλμα",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		int num = Integer.parseInt(text);

		// Allowed range is 2 to 9. Nine slots take 540 of the 560-pixel width.
		// A rejected number leaves digit_num, and the game in play, as it was.
		if(!(num> 1 && num <= 9)) {
			JOptionPane.showMessageDialog(this,
			 				"Ο αριθμός των ψηφίων πρέπει \nνα είναι από 2 εώς 9",
			 				"Σφάλμα",
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		digit_num = num;
		// Enables Next Move again after a finished game.
		if(!next.isEnabled()) {
			next.setEnabled(true);
		}

		// Κλείσιμο παρόυσας κατάστασης
		main.setVisible(false);
		main = null;

		// Νέο Panel με επιλεγμένα ψηφία
		main = new MainPanel(digit_num);
		getContentPane().add(main,BorderLayout.CENTER);

		// Επαναφορά στην πρώτη
		curMove = 1;

		// Πρώτη Εμφάνιση
		main.randCards();
		if(sound.isSelected()) {
		 	 AudioClip ac = getAudioClip(getCodeBase(),clip1);
		 	 ac.play();
		}
	}


}
