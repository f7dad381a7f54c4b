/*
 * Shows a two-step question about a randomly picked graph image on a scene2d Stage and reports the
 * answers through SubmitListener. init lays out the first screen, whose two answer buttons store
 * the choice and raise nextQuestion. The next update then rebuilds the stage once for the second
 * screen, where a text field and a submit button collect a percentage. A parsable entry is passed
 * to onSubmit with the graph index and the choice, after which the task is marked complete and the
 * stage is emptied. render forwards to update and draw each frame, and dispose frees the skin
 * loaded for the second screen.
 */
package com.dorrerex.jump.tasks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.dorrerex.jump.Assets;
import com.dorrerex.jump.JumpGame;

import java.util.Random;

public class InfoVisTask implements Task{

    /**
     * Filled when the task is constructed, so the assets must already be loaded; chosenGraph
     * indexes into it and is the graph number sent to onSubmit.
     */
    TextureRegion graphs[] = {JumpGame.assets.graphType1Region,JumpGame.assets.graphType2Region,JumpGame.assets.graphType3Region, JumpGame.assets.graphType4Region,JumpGame.assets.graphType5Region};
    int chosenGraph = 0;
    /**
     * Starting text of the estimation field; a lone space is empty after Float.parseFloat trims
     * it, so submitting an untouched field shows the error message.
     */
    String estimation = " ";
    /**
     * Set to 'A' or 'B' by the first screen's buttons and passed to onSubmit unchanged.
     */
    char selection;
    /**
     * Raised by either answer button; nextQuestionInitialized then ensures the second screen is
     * built only once.
     */
    boolean nextQuestion = false;
    boolean nextQuestionInitialized = false;
    Stage stage;
    Label header, questionFirst, questionSecond, errorMessage;
    Image background, backgroundOverlay,headerOverlay,headerCoin, graph;
    Button optionA, optionB, submit;
    TextField estimationField;
    Skin skin;

    private SubmitListener submitListener;

    private static final float TASK_AREA_X = 30.0f;
    private static final float TASK_AREA_Y = 30.0f;
    private static final float TASK_AREA_WIDTH_OFFSET = 60.0f;
    private static final float TASK_AREA_HEIGHT_OFFSET = 60.0f;
    private static float PADDING = 10;
    private static float BUTTON_SPACING = 15;
    private float screenWidth  = 0;
    private float screenHeight = 0;
    private boolean complete = false;

    /**
     * Callbacks for the task's owner: onStart fires at the end of init, and onSubmit fires once a
     * number is entered; a null listener is allowed and skipped.
     */
    public interface SubmitListener{
        void onStart();
        void onSubmit(int graph, char selection, float estimation);
    }

    public InfoVisTask(Stage stage, SubmitListener submitListener, float screenWidth, float screenHeight){

        this.stage = stage;
        this.submitListener = submitListener;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

    }

    @Override
    public void render(float delta, SpriteBatch batch){

        update(delta);
        draw(batch);
    }

    public void update(float delta){

        // The button handlers only set a flag, so the stage is rebuilt here, before stage.act, on
        // the frame after the click rather than while the stage is still dispatching it.
        if(nextQuestion && !nextQuestionInitialized){

            initSecondQuestion();
            nextQuestionInitialized = true;
        }

        stage.act(delta);
    }

    public void draw(SpriteBatch batch){

        stage.draw();
    }

    @Override
    public void init(){
        Random rand = new Random();
        // The remainder of a non-negative random int gives an index from 0 to graphs.length - 1.
        chosenGraph = rand.nextInt(Integer.MAX_VALUE)% graphs.length;
        Gdx.app.log(JumpGame.LOG, "Graph index: " + chosenGraph);

        background = new Image(JumpGame.assets.blueRegion);
        background.setScaling(Scaling.stretch);
        background.setAlign(Align.bottomLeft);
        background.setWidth(screenWidth);
        background.setHeight(screenHeight);

        backgroundOverlay = new Image(JumpGame.assets.startMenuBackgroundRegion);
        backgroundOverlay.setScaling(Scaling.stretch);
        backgroundOverlay.setAlign(Align.bottomLeft);
        backgroundOverlay.setWidth(screenWidth - (screenWidth/11.5f));
        backgroundOverlay.setHeight(screenHeight - (screenHeight/4));
        backgroundOverlay.setPosition(screenWidth/22, screenHeight/48);

        headerOverlay = new Image(JumpGame.assets.startMenuBackgroundRegion);
        headerOverlay.setScaling(Scaling.stretch);
        headerOverlay.setAlign(Align.bottomLeft);
        headerOverlay.setWidth(screenWidth - (screenWidth / 11.5f));
        headerOverlay.setHeight(screenHeight / 6);
        headerOverlay.setPosition(screenWidth / 25, screenHeight - screenHeight/48 - screenHeight / 6);

        header = new Label("Complete the task\nto earn a ", new Label.LabelStyle(JumpGame.assets.fontSmall,JumpGame.assets.fontColor));
        header.setPosition((screenWidth / 2) - header.getWidth()/2, screenHeight - (screenHeight / 24) - header.getHeight());
        float scale = headerOverlay.getWidth() / header.getWidth();
        header.scaleBy(scale);

        headerCoin = new Image(JumpGame.assets.creditRegion);
        headerCoin.setSize(screenWidth/11,screenWidth/11);
        headerCoin.setPosition(header.getX()+header.getWidth()/2+headerCoin.getWidth()/2,header.getY());

        questionFirst = new Label("Which dotted section is smaller?", new Label.LabelStyle(JumpGame.assets.fontSmall,JumpGame.assets.fontColor));
        questionFirst.setWrap(true);
        questionFirst.setWidth(backgroundOverlay.getWidth() - (backgroundOverlay.getWidth() / 24));
        questionFirst.setPosition((screenWidth / 2) - (questionFirst.getWidth() / 2) + (screenWidth/30), backgroundOverlay.getY()+backgroundOverlay.getHeight()-questionFirst.getHeight()*1.85f);

        questionSecond = new Label("How much of the large section (in percent) would the small section fill? (ex 30.5)", new Label.LabelStyle(JumpGame.assets.fontTiny,JumpGame.assets.fontColor));
        questionSecond.setWrap(true);
        questionSecond.setWidth(backgroundOverlay.getWidth() - (backgroundOverlay.getWidth() / 24));
        questionSecond.setPosition((screenWidth / 2) - (questionSecond.getWidth() / 2) + (screenWidth / 30), backgroundOverlay.getY() + backgroundOverlay.getHeight() - (questionSecond.getHeight() * 1.95f ));

        // Button sizes keep their asset's share of the HUD dimensions on the real screen, e.g. an
        // asset a tenth of the HUD width on an 800 px wide screen gives 80 px, doubled to 160 by
        // setSize below.
        final float buttonWidthPercent = ((float)Assets.GRAPH_BUTTON_WIDTH / JumpGame.HUD_WIDTH);
        final float buttonHeightPercent = ((float)Assets.GRAPH_BUTTON_HEIGHT / JumpGame.HUD_HEIGHT);

        final float buttonWidth = screenWidth * buttonWidthPercent;
        final float buttonHeight = screenHeight * buttonHeightPercent;

        Image buttonImage = new Image(JumpGame.assets.buttonARegion);
        optionA = new Button(buttonImage, new Button.ButtonStyle());
        optionA.setSize(buttonWidth * 2, buttonHeight*2);
        // Both buttons share one row below the question; A ends BUTTON_SPACING left of the
        // question's centre and B starts the same distance right of it.
        optionA.setPosition(((questionFirst.getX() + (questionFirst.getWidth() / 2)) - BUTTON_SPACING - optionA.getWidth()), backgroundOverlay.getY() + backgroundOverlay.getHeight() - (questionSecond.getHeight() * 4.3f ));
        optionA.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Records the choice and flags the switch; the stage itself is rebuilt later in
                // update.
                selection = 'A';
                Gdx.app.log(JumpGame.LOG, "BUTTON A TAPPED!");
                nextQuestion = true;
            }
        });

        buttonImage = new Image(JumpGame.assets.buttonBRegion);
        optionB = new Button(buttonImage, new Button.ButtonStyle());
        optionB.setSize(buttonWidth * 2, buttonHeight*2);
        optionB.setPosition(((questionFirst.getX() + (questionFirst.getWidth() / 2)) + BUTTON_SPACING), backgroundOverlay.getY() + backgroundOverlay.getHeight() - (questionSecond.getHeight() * 4.3f ));
        optionB.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                super.clicked(event, x, y);
                selection = 'B';
                nextQuestion = true;
            }
        });

        graph = new Image(graphs[chosenGraph]);
        graph.setScaling(Scaling.stretch);
        graph.setAlign(Align.bottomLeft);

        // Shrink the graph so it stays below the answer buttons, from its bottom at screenHeight/25
        final float graphBottom = optionA.getY() - (BUTTON_SPACING * 2) - (screenHeight/25);
        // The image starts at its region's natural size at y 0, so this tests whether that height
        // passes the limit.
        if(graph.getY() + graph.getHeight() > graphBottom){

            // Height is set to the limit and width is scaled by the same ratio, keeping the
            // aspect: a 600 by 400 graph with a limit of 300 gives ratio 0.75 and becomes 450 by
            // 300.
            float whratio = graphBottom / graph.getHeight();
            final float newWidth = graph.getWidth() * whratio;
            graph.setSize(newWidth, graphBottom);
        }
        // Centred horizontally, with its bottom at the same screenHeight/25 margin the limit
        // assumed.
        graph.setPosition((screenWidth / 2) - (graph.getWidth() / 2), (screenHeight/25));

        stage.addActor(background);
        stage.addActor(backgroundOverlay);
        stage.addActor(headerOverlay);
        stage.addActor(header);
        stage.addActor(headerCoin);
        stage.addActor(graph);
        stage.addActor(questionFirst);
        stage.addActor(optionA);
        stage.addActor(optionB);

        // onStart runs only after every actor is on the stage.
        if(submitListener != null){

            submitListener.onStart();
        }
    }

    public void initSecondQuestion(){

        // Clearing removes the first question and its buttons; the shared background and header
        // actors are added back in the same back-to-front order as in init.
        stage.clear();
        stage.addActor(background);

        stage.addActor(backgroundOverlay);
        stage.addActor(headerOverlay);
        stage.addActor(header);
        stage.addActor(headerCoin);
        stage.addActor(questionSecond);

        // The skin is loaded only here, so dispose has to allow it to be null when the second
        // screen never appears.
        skin = new Skin(Gdx.files.internal("data/uiskin.json"));

        final float submitWidthPercent = ((float)Assets.GRAPH_SUBMIT_WIDTH / JumpGame.HUD_WIDTH);
        final float submitHeightPercent = ((float)Assets.GRAPH_SUBMIT_HEIGHT / JumpGame.HUD_HEIGHT);

        final float submitWidth = screenWidth * submitWidthPercent;
        final float submitHeight = screenHeight * submitHeightPercent;

        final float fontHeight = JumpGame.assets.font.getBounds("1").height;
        // Field and button get a height that fits the font: if a glyph is 40 px and the scaled
        // submit height is 30 px, the height becomes 40 + 10 = 50; otherwise the scaled height is
        // kept.
        final float paddedButtonHeight = (fontHeight > submitHeight) ? (fontHeight + fontHeight/4.0f) : submitHeight;

        estimationField = new TextField(estimation,new TextField.TextFieldStyle(JumpGame.assets.fontTiny,Color.WHITE, skin.getDrawable("cursor"), skin.getDrawable("selection"), skin.getDrawable("textfield")));
        estimationField.setWidth(screenWidth/3);
        estimationField.setHeight(paddedButtonHeight);
        // The field is centred at one third of the question's width, on the same row the answer
        // buttons used.
        estimationField.setPosition((questionSecond.getX() + (questionSecond.getWidth()/3)) - (estimationField.getWidth()/2), backgroundOverlay.getY()+backgroundOverlay.getHeight()-(questionSecond.getHeight()*4.3f));

        Image buttonImage = new Image(JumpGame.assets.buttonSubmitRegion);
        submit = new Button(buttonImage, new Button.ButtonStyle());
        submit.setSize(submitWidth, paddedButtonHeight);
        // The submit button follows the field on the same row, BUTTON_SPACING to its right.
        submit.setPosition((estimationField.getX() + estimationField.getWidth()) + BUTTON_SPACING, backgroundOverlay.getY()+backgroundOverlay.getHeight()-(questionSecond.getHeight()*4.3f));
        submit.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y){
                super.clicked(event,x,y);
                estimation = estimationField.getText();
                try{
                    // A parse failure skips onSubmit and completion and falls through to the error
                    // label, leaving the screen open for another try.
                    final float result = Float.parseFloat(estimation);
                    if(submitListener != null){

                        submitListener.onSubmit(chosenGraph, selection, result);
                    }
                    complete = true;
                    // Emptying the stage and hiding the on-screen keyboard leaves nothing drawn
                    // once the task is complete.
                    InfoVisTask.this.clear();
                }catch(NumberFormatException e){
                    errorMessage = new Label("Value must be a number", new Label.LabelStyle(JumpGame.assets.fontTiny, Color.RED));
                    errorMessage.setWrap(true);
                    // The error label is centred horizontally, with its bottom one field height
                    // below the field's bottom edge.
                    errorMessage.setPosition( (screenWidth/2) - (errorMessage.getWidth()/2), estimationField.getY()-estimationField.getHeight());
                    stage.addActor(errorMessage);
                }
            }
        });

        // The graph keeps the size chosen in init and is recentred before being added back.
        graph.setPosition((screenWidth / 2) - (graph.getWidth() / 2), (screenHeight / 25));
        stage.addActor(graph);
        stage.addActor(estimationField);
        stage.addActor(submit);
    }

    @Override
    public boolean isComplete(){

        return complete;
    }

    @Override
    public void dispose(){

        if(skin != null) skin.dispose();
    }

    /**
     * Hides the on-screen keyboard the text field may have opened and removes every actor from the
     * stage.
     */
    public void clear(){

        Gdx.input.setOnscreenKeyboardVisible(false);
        stage.clear();
    }

}
