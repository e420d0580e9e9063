/*
 * Keeps the player's game, round, point and call counters, plus some integer and boolean settings,
 * as public fields and persists them across runs in an encrypted private file. load reads the
 * file, decrypts it with AesUtil and parses one value per line by fixed position. save writes the
 * same fields in exactly that order and encrypts them back, so any field added or moved must
 * change both methods together. buildStatistics turns the counters into Spanish bullet strings
 * with totals and percentages. reset zeroes the counters and saves at once.
 */
package app.tute;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Stats {
    /**
     * Stored as the first saved line and returned by isActive; it stays true when no file has been
     * loaded.
     */
    public boolean active=true;

    /**
     * Outcomes of whole games. Their sum is the game total that buildStatistics uses both as the
     * gate for the game lines and as the divisor for every game percentage.
     */
    public long gamesWon=0,gamesSecond=0,gamesLast=0,gamesAbandoned=0;
    /**
     * Outcomes split into three rows; buildStatistics sums each row and divides it by the game
     * total.
     */
    public long shortWon=0,shortSecond=0,shortLast=0,shortAbandoned=0;
    public long normalWon=0,normalSecond=0,normalLast=0,normalAbandoned=0;
    public long longWon=0,longSecond=0,longLast=0,longAbandoned=0;
    /**
     * The two won counters and the three lost counters are summed separately. Their combined sum
     * is the round total used by the round, point and call sections.
     */
    public long roundsWonMore=0,roundsWonLess=0,roundsLostMiddle=0,roundsLostOver=0,roundsLostNoTrick=0;
    /**
     * Point sums paired one to one with the round counters above to form averages, e.g.
     * pointsWonMore divided by roundsWonMore.
     */
    public long pointsWonMore=0,pointsWonLess=0,pointsLostMiddle=0,pointsLostOver=0,pointsLostNoTrick=0;
    /**
     * sings and fortyCalls are divided by the round total, while the won and lost variants are
     * divided by the won or lost round counts.
     */
    public long sings=0,fortyCalls=0;
    public long singsWon=0,singsLost=0,fortyWon=0,fortyLost=0;
    /**
     * Saved and loaded but not read by buildStatistics and not cleared by reset.
     */
    public long tuteCount=0,tuteWon=0,tuteLost=0;

    /**
     * Kept at positions 36 to 40 of the saved lines; reset leaves them alone.
     */
    public int difficulty=0;
    public int tableSize=0;
    public int playerCount=0;
    public int roundLimit=0;
    public int gameLimit=0;

    /**
     * Eleven flags kept at positions 41 to 51, the last values in the file; reset leaves them
     * alone.
     */
    public boolean settingP=false,settingQ=false,settingR=false,settingS=false,settingT=false,settingU=false,settingV=false,settingW=false,settingX=false,settingY=false,settingZ=false;

    public void load(Context context) {
        try {
            // On the first run the file is absent, so this throws FileNotFoundException and every
            // field keeps its default.
            FileInputStream fis=context.openFileInput("ixrabex.datos_cabron");
            int ch;
            StringBuilder sb=new StringBuilder();
            // Each byte becomes one char, which works because save writes only the ASCII hex
            // digits produced by encrypt.
            while ((ch=fis.read())!=-1) {
                sb.append((char)ch);
            }
            fis.close();
            // The passphrase must match the one save uses. Splitting on newline gives entries at
            // indexes 0 to 51, in the order save wrote them.
            String[] values= AesUtil.decrypt("CIPHER_KEY_PLACEHOLDER",sb.toString()).split("\n");
            this.active=Boolean.parseBoolean(values[0]);

            // Indexes 1 to 35 are the long counters, in declaration order.
            this.gamesWon=Long.parseLong(values[1]);
            this.gamesSecond=Long.parseLong(values[2]);
            this.gamesLast=Long.parseLong(values[3]);
            this.gamesAbandoned=Long.parseLong(values[4]);
            this.shortWon=Long.parseLong(values[5]);
            this.shortSecond=Long.parseLong(values[6]);
            this.shortLast=Long.parseLong(values[7]);
            this.shortAbandoned=Long.parseLong(values[8]);
            this.normalWon=Long.parseLong(values[9]);
            this.normalSecond=Long.parseLong(values[10]);
            this.normalLast=Long.parseLong(values[11]);
            this.normalAbandoned=Long.parseLong(values[12]);
            this.longWon=Long.parseLong(values[13]);
            this.longSecond=Long.parseLong(values[14]);
            this.longLast=Long.parseLong(values[15]);
            this.longAbandoned=Long.parseLong(values[16]);
            this.roundsWonMore=Long.parseLong(values[17]);
            this.roundsWonLess=Long.parseLong(values[18]);
            this.roundsLostMiddle=Long.parseLong(values[19]);
            this.roundsLostOver=Long.parseLong(values[20]);
            this.roundsLostNoTrick=Long.parseLong(values[21]);
            this.pointsWonMore=Long.parseLong(values[22]);
            this.pointsWonLess=Long.parseLong(values[23]);
            this.pointsLostMiddle=Long.parseLong(values[24]);
            this.pointsLostOver=Long.parseLong(values[25]);
            this.pointsLostNoTrick=Long.parseLong(values[26]);
            this.sings=Long.parseLong(values[27]);
            this.fortyCalls=Long.parseLong(values[28]);
            this.singsWon=Long.parseLong(values[29]);
            this.singsLost=Long.parseLong(values[30]);
            this.fortyWon=Long.parseLong(values[31]);
            this.fortyLost=Long.parseLong(values[32]);
            this.tuteCount=Long.parseLong(values[33]);
            this.tuteWon=Long.parseLong(values[34]);
            this.tuteLost=Long.parseLong(values[35]);
            this.difficulty=Integer.parseInt(values[36]);
            this.tableSize=Integer.parseInt(values[37]);
            this.playerCount=Integer.parseInt(values[38]);
            this.roundLimit=Integer.parseInt(values[39]);
            this.gameLimit=Integer.parseInt(values[40]);
            this.settingP=Boolean.parseBoolean(values[41]);
            this.settingQ=Boolean.parseBoolean(values[42]);
            this.settingR=Boolean.parseBoolean(values[43]);
            this.settingS=Boolean.parseBoolean(values[44]);
            this.settingT=Boolean.parseBoolean(values[45]);
            this.settingU=Boolean.parseBoolean(values[46]);
            this.settingV=Boolean.parseBoolean(values[47]);
            this.settingW=Boolean.parseBoolean(values[48]);
            this.settingX=Boolean.parseBoolean(values[49]);
            this.settingY=Boolean.parseBoolean(values[50]);
            this.settingZ=Boolean.parseBoolean(values[51]);
        } catch (FileNotFoundException fnf) {
        } catch (Exception e) {
            // Bad hex, a decryption failure, too few lines or an unparsable value land here.
            // Fields assigned before the failing index keep the loaded values; the rest keep what
            // they held.
            e.printStackTrace();
        }
    }

    /**
     * Returns a raw list of display strings. Percentages multiply by 100d and averages by 1d so
     * the division runs in double. The "#.##" format keeps at most two decimals and drops trailing
     * zeros: 1 game won of 3 shows as "33.33", and 1 of 2 shows as "50".
     */
    public List buildStatistics(){
        DecimalFormat df = new DecimalFormat("#.##");
        List stats=new ArrayList();
        long total,shorts,normal,longs,won,lost,points,singCount,fortyCount;
        total=this.gamesWon+this.gamesSecond+this.gamesLast+this.gamesAbandoned;
        // Game lines appear only when at least one game is recorded, so these divisions never see
        // a zero total.
        if (total>0){
            stats.add(" • Has jugado "+total+" partidas");

            stats.add(" • Has ganado "+this.gamesWon+" partidas");
            stats.add(" • Has ganado el "+df.format((this.gamesWon*100d)/total)+"% de las partidas jugadas");

            stats.add(" • Has quedado segundo "+this.gamesSecond+" partidas");
            stats.add(" • Has quedado segundo el "+df.format((this.gamesSecond*100d)/total)+"% de las partidas jugadas");

            stats.add(" • Has quedado último "+this.gamesLast+" partidas");
            stats.add(" • Has quedado último el "+df.format((this.gamesLast*100d)/total)+"% de las partidas jugadas");

            stats.add(" • Has abandonado "+this.gamesAbandoned+" partidas");
            stats.add(" • Has abandonado el "+df.format((this.gamesAbandoned*100d)/total)+"% de las partidas jugadas");
        }
        shorts=this.shortWon+this.shortSecond+this.shortLast+this.shortAbandoned;
        normal=this.normalWon+this.normalSecond+this.normalLast+this.normalAbandoned;
        longs=this.longWon+this.longSecond+this.longLast+this.longAbandoned;
        if (total>0){
            stats.add(" • Has jugado "+shorts+" partidas cortas");
            stats.add(" • Has jugado "+normal+" partidas de duración normal");
            stats.add(" • Has jugado "+longs+" partidas largas");
            // Each share is against all games, e.g. 2 short games out of 8 gives "25".
            stats.add(" • El "+df.format((shorts*100d)/total)+"% de las partidas jugadas son cortas");
            stats.add(" • El "+df.format((normal*100d)/total)+"% de las partidas jugadas son de duración normal");
            stats.add(" • El "+df.format((longs*100d)/total)+"% de las partidas jugadas son largas");
        }

        won = this.roundsWonMore + this.roundsWonLess;
        lost = this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick;
        // total is reused for rounds from here on, so the game count is no longer available. With
        // 3 won and 1 lost round, total is 4 and the win share is "75".
        total = won + lost;
        // This line and the no-win and no-loss lines are added even when nothing has been played,
        // so the list always holds at least three entries.
        stats.add(" • Has jugado "+total+" rondas");
        // The else branch runs only with won > 0, so its shares divided by won never see zero; the
        // lost branch below works the same way.
        if (won == 0) {
            stats.add(" • Todavía no has ganado ninguna ronda");
        } else {
            stats.add(" • Has ganado "+won+" rondas");
            stats.add(" • Has ganado el "+df.format((won*100d)/total)+"% de las rondas disputadas");
            stats.add(" • Has ganado  "+this.roundsWonMore+" rondas yendo a más");
            stats.add(" • En tus rondas ganadas fuiste a más el "+df.format((this.roundsWonMore*100d)/won)+"% de las veces");
            stats.add(" • Has ganado  "+this.roundsWonLess+" rondas yendo a menos");
            stats.add(" • En tus rondas ganadas fuiste a menos el "+df.format((this.roundsWonLess*100d)/won)+"% de las veces");
        }
        if (lost == 0) {
            stats.add(" • Todavía no has perdido ninguna ronda");
        } else {
            stats.add(" • Has perdido "+lost+" rondas");
            stats.add(" • Has perdido el "+df.format((lost*100d)/total)+"% de las rondas disputadas");
            stats.add(" • Has perdido  "+this.roundsLostMiddle+" rondas quedando en el medio");
            stats.add(" • En tus rondas perdidas te quedaste en el medio el "+df.format((this.roundsLostMiddle*100d)/lost)+"% de las veces");
            stats.add(" • Has perdido  "+this.roundsLostOver+" rondas pasándote de puntos");
            stats.add(" • En tus rondas perdidas te pasaste el "+df.format((this.roundsLostOver*100d)/lost)+"% de las veces");
            stats.add(" • Has perdido  "+this.roundsLostNoTrick+" rondas por no hacer baza");
            stats.add(" • En tus rondas perdidas no hiciste baza el "+df.format((this.roundsLostNoTrick*100d)/lost)+"% de las veces");
        }
        // The point and call lines are skipped entirely when no round has been played.
        if (total != 0) {
            // from here on won and lost hold points, not rounds
            won = this.pointsWonMore + this.pointsWonLess;
            lost = this.pointsLostMiddle + this.pointsLostOver + this.pointsLostNoTrick;
            points = won + lost;
            // Average over all rounds, e.g. 50 points in 4 rounds gives "12.5".
            stats.add(" • Tu promedio de puntos por ronda es "+df.format((points*1d)/total));
            // The guards re-add the round counters because won and lost now hold point sums, not
            // round counts.
            if ((this.roundsWonMore + this.roundsWonLess)>0)stats.add(" • Tu promedio de puntos por ronda ganada es "+df.format((won*1d)/(this.roundsWonMore + this.roundsWonLess)));
            if (this.roundsWonMore>0)stats.add(" • Tu promedio de puntos por ronda ganada a más es "+df.format((this.pointsWonMore*1d)/this.roundsWonMore));
            if (this.pointsWonLess>0)stats.add(" • Tu promedio de puntos por ronda ganada a menos es "+df.format((this.pointsWonLess*1d)/this.roundsWonLess));
            if (this.roundsWonMore>0&&this.pointsWonLess>0)stats.add(" • Tu promedio de puntos por ronda ganada a más es "+df.format((this.pointsWonMore*1d)/this.roundsWonMore)+" y de "+df.format((this.pointsWonLess*1d)/this.roundsWonLess)+" por ronda ganada a menos");
            if ((this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)>0)stats.add(" • Tu promedio de puntos por ronda perdida es "+df.format((lost*1d)/(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)));
            if (this.pointsLostMiddle>0)stats.add(" • Tu promedio de puntos por ronda perdida en el medio es "+df.format((this.pointsLostMiddle*1d)/this.roundsLostMiddle));
            if (this.pointsLostOver>0)stats.add(" • Tu promedio de puntos por ronda perdida por pasarte es "+df.format((this.pointsLostOver*1d)/this.roundsLostOver));
            if (this.pointsLostMiddle>0&&this.pointsLostOver>0)stats.add(" • Tu promedio de puntos por ronda perdida en el medio es "+df.format((this.pointsLostMiddle*1d)/this.roundsLostMiddle)+" y de "+df.format((this.pointsLostOver*1d)/this.roundsLostOver)+" por ronda perdida por pasarte");
            // Joins the won and lost averages into one sentence when both kinds of round exist;
            // the single lines above are still added as well.
            if ((this.roundsWonMore + this.roundsWonLess)>0&&(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)>0)stats.add(" • Tu promedio de puntos por ronda ganada es "+df.format((won*1d)/(this.roundsWonMore + this.roundsWonLess))+" y de "+df.format((lost*1d)/(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick))+" por ronda perdida");
        }
        if (total != 0) {
            singCount = this.sings;
            fortyCount = this.fortyCalls;
            // With no sings this branch adds one line, so the forty lines also depend on sings
            // being nonzero.
            if (singCount == 0) {
                stats.add(" • Todavía no has cantado ninguna vez");
            } else {
                stats.add(" • Has cantado "+singCount+" veces");
                stats.add(" • Tu promedio de cantes por ronda es "+df.format((singCount*1d)/total));
                if ((this.roundsWonMore + this.roundsWonLess)>0)stats.add(" • Tu promedio de cantes por ronda ganada es "+df.format((this.singsWon*1d)/(this.roundsWonMore + this.roundsWonLess)));
                if ((this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)>0)stats.add(" • Tu promedio de cantes por ronda perdida es "+df.format((this.singsLost*1d)/(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)));
                if ((this.roundsWonMore + this.roundsWonLess)>0&&(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)>0)stats.add(" • Tu promedio de cantes por ronda ganada es "+df.format((this.singsWon*1d)/(this.roundsWonMore + this.roundsWonLess))+" y de "+df.format((this.singsLost*1d)/(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick))+" por ronda perdida");
                stats.add(" • Has cantado las cuarenta "+fortyCount+" veces");
                // The share is per round, e.g. 2 forties in 8 rounds gives "25". The won and lost
                // variants divide fortyWon and fortyLost by the won and lost round counts.
                stats.add(" • Cantas las cuarenta en el "+df.format((fortyCount*100d)/total)+"% de las rondas");
                if ((this.roundsWonMore + this.roundsWonLess)>0)stats.add(" • Cantas las cuarenta en el "+df.format((this.fortyWon*100d)/(this.roundsWonMore + this.roundsWonLess))+"% de las rondas ganadas");
                if ((this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)>0)stats.add(" • Cantas las cuarenta en el "+df.format((this.fortyLost*100d)/(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick))+"% de las rondas perdidas");
                if ((this.roundsWonMore + this.roundsWonLess)>0&&(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick)>0)stats.add(" • Cantas las cuarenta en el "+df.format((this.fortyWon*100d)/(this.roundsWonMore + this.roundsWonLess))+"% de las rondas ganadas y en el "+df.format((this.fortyLost*100d)/(this.roundsLostMiddle + this.roundsLostOver + this.roundsLostNoTrick))+"% de las rondas perdidas");
            }
        }
        return(stats);
    }

    public boolean isActive() {
        // Returns the field that load sets from the first saved line.
        return(this.active);
    }

    public void save(Context context) {
        // one value per line, in the same order load() reads them
        StringBuilder sb=new StringBuilder();

        // Booleans append as "true" or "false" and numbers as decimal text, which is what
        // parseBoolean, parseLong and parseInt in load expect.
        sb.append(this.active).append("\n");

        sb.append(this.gamesWon).append("\n").append(this.gamesSecond).append("\n").append(this.gamesLast).append("\n").append(this.gamesAbandoned).append("\n");
        sb.append(this.shortWon).append("\n").append(this.shortSecond).append("\n").append(this.shortLast).append("\n").append(this.shortAbandoned).append("\n");
        sb.append(this.normalWon).append("\n").append(this.normalSecond).append("\n").append(this.normalLast).append("\n").append(this.normalAbandoned).append("\n");
        sb.append(this.longWon).append("\n").append(this.longSecond).append("\n").append(this.longLast).append("\n").append(this.longAbandoned).append("\n");
        sb.append(this.roundsWonMore).append("\n").append(this.roundsWonLess).append("\n").append(this.roundsLostMiddle).append("\n").append(this.roundsLostOver).append("\n").append(this.roundsLostNoTrick).append("\n");
        sb.append(this.pointsWonMore).append("\n").append(this.pointsWonLess).append("\n").append(this.pointsLostMiddle).append("\n").append(this.pointsLostOver).append("\n").append(this.pointsLostNoTrick).append("\n");
        sb.append(this.sings).append("\n").append(this.fortyCalls).append("\n").append(this.singsWon).append("\n").append(this.singsLost).append("\n").append(this.fortyWon).append("\n").append(this.fortyLost).append("\n");
        sb.append(this.tuteCount).append("\n").append(this.tuteWon).append("\n").append(this.tuteLost).append("\n");

        sb.append(this.difficulty).append("\n");
        sb.append(this.tableSize).append("\n");
        sb.append(this.playerCount).append("\n");
        sb.append(this.roundLimit).append("\n");
        sb.append(this.gameLimit).append("\n");
        sb.append(this.settingP).append("\n").append(this.settingQ).append("\n").append(this.settingR).append("\n").append(this.settingS).append("\n").append(this.settingT).append("\n");
        sb.append(this.settingU).append("\n").append(this.settingV).append("\n").append(this.settingW).append("\n").append(this.settingX).append("\n").append(this.settingY).append("\n").append(this.settingZ);

        try {
            // Encryption runs before the file is opened, so an encryption failure leaves the
            // previous file untouched.
            String encrypted=AesUtil.encrypt("CIPHER_KEY_PLACEHOLDER",sb.toString());
            // MODE_PRIVATE replaces any previous contents and keeps the file in the app's own
            // storage.
            FileOutputStream fos=context.openFileOutput("ixrabex.datos_cabron",Context.MODE_PRIVATE);
            fos.write(encrypted.getBytes());
            fos.close();
        } catch (Exception e) {
            // Failures are only printed; the in-memory fields keep their values.
            e.printStackTrace();
        }
    }

    /**
     * Zeroes the 32 game, round, point and call counters, leaving active, the tute counters, the
     * int settings and the flags unchanged.
     */
    public void reset(Context context) {
        this.gamesWon=0;
        this.gamesSecond=0;
        this.gamesLast=0;
        this.gamesAbandoned=0;
        this.shortWon=0;
        this.shortSecond=0;
        this.shortLast=0;
        this.shortAbandoned=0;
        this.normalWon=0;
        this.normalSecond=0;
        this.normalLast=0;
        this.normalAbandoned=0;
        this.longWon=0;
        this.longSecond=0;
        this.longLast=0;
        this.longAbandoned=0;
        this.roundsWonMore=0;
        this.roundsWonLess=0;
        this.roundsLostMiddle=0;
        this.roundsLostOver=0;
        this.roundsLostNoTrick=0;
        this.pointsWonMore=0;
        this.pointsWonLess=0;
        this.pointsLostMiddle=0;
        this.pointsLostOver=0;
        this.pointsLostNoTrick=0;
        this.sings=0;
        this.fortyCalls=0;
        this.singsWon=0;
        this.singsLost=0;
        this.fortyWon=0;
        this.fortyLost=0;
        // Saving here means a later load returns the zeroed counters rather than the old file's
        // values.
        this.save(context);
    }
}
