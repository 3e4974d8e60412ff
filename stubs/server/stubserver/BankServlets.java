/*
 * Stand-in for the bank (funds, mode 6) servlet: banks of the market and the trader's registrations,
 * fund accounts, fee, deposit and withdrawal (balance and flow change), cancel registration, main
 * bank and change of registration. Seed data in stubs/server/data/bank/, state in memory.
 */
package stubserver;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankServlets {
    /** The servlet of the bank trade mode: the mode "6" URL names it. */
    public static final String PATH = "/bank-frontend/mobileHttpServlet";
    static final String DATA = "stubs/server/data/bank/";

    /** traders: U -> [fund pwd, name, user type, credential type, credential no] */
    final Map<String, String[]> traders = new LinkedHashMap<String, String[]>();
    /** banks: BI -> [BI, name, STT, ETT, OIFP, OIBP, BPN, IMO, IMD, DIFP, DIBP, fee rate, min fee] */
    final Map<String, String[]> banks = new LinkedHashMap<String, String[]>();
    /** registrations: [U, BI, card, bank pwd, SBI, SBN, IA, main, phone, mobile] */
    final List<String[]> regests = new ArrayList<String[]>();
    final Map<String, String> pools = new LinkedHashMap<String, String>();
    /** funds: [U, FPI, balance, frozen] */
    final List<String[]> funds = new ArrayList<String[]>();
    /** flows: [U, FID, BI, FPI, type, amount, fee, time] */
    final List<String[]> flows = new ArrayList<String[]>();
    private long nextFlowId = 1;

    public static BankServlets install(StubServer s) throws Exception {
        final BankServlets b = new BankServlets();
        for (String[] r : read("traders.txt")) {
            b.traders.put(r[0], new String[]{r[1], r[2], r[3], r[4], r[5]});
        }
        for (String[] r : read("banks.txt")) {
            b.banks.put(r[0], r);
        }
        b.regests.addAll(read("regests.txt"));
        for (String[] r : read("pools.txt")) {
            b.pools.put(r[0], r[1]);
        }
        b.funds.addAll(read("funds.txt"));
        for (String[] r : read("flows.txt")) {
            b.flows.add(r);
            b.nextFlowId = Math.max(b.nextFlowId, Long.parseLong(r[1]) + 1);
        }
        s.protocol(PATH, "banks_info_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (b.user(req, rep) == null) return;
                for (String[] bank : b.banks.values()) {
                    Map<String, Object> r = rep.rec();
                    String[] names = {"BI", "BKN", "STT", "ETT", "OIFP", "OIBP", "BPN", "IMO", "IMD", "DIFP", "DIBP"};
                    for (int i = 0; i < names.length; i++) {
                        r.put(names[i], bank[i].length() == 0 ? null : bank[i]);
                    }
                    r.put("IR", b.regest(req.get("U"), bank[0]) == null ? "0" : "1");
                }
            }
        });
        s.protocol(PATH, "funds_pool_info_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (b.user(req, rep) == null) return;
                for (String[] f : b.funds) {
                    if (f[0].equals(req.get("U"))) {
                        Map<String, Object> r = rep.rec();
                        r.put("FPI", f[1]);
                        r.put("FPN", b.pools.get(f[1]));
                    }
                }
            }
        });
        s.protocol(PATH, "funds_pool_fundinfo_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (b.user(req, rep) == null) return;
                boolean all = "1".equals(req.get("IQA"));
                if (!all && b.fund(req.get("U"), req.get("FPID")) == null) {
                    rep.fail(-20, "资金账户不存在");
                    return;
                }
                for (String[] f : b.funds) {
                    if (f[0].equals(req.get("U")) && (all || f[1].equals(req.get("FPID")))) {
                        Map<String, Object> r = rep.rec();
                        r.put("FPID", f[1]);
                        r.put("BAL", f[2]);
                        r.put("OF", money(new BigDecimal(f[2]).subtract(new BigDecimal(f[3]))));
                    }
                }
            }
        });
        s.protocol(PATH, "fee_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (b.user(req, rep) == null) return;
                BigDecimal amount = amount(req.get("OIM"));
                if (b.regest(req.get("U"), req.get("BI")) == null) {
                    rep.fail(-21, "未与该银行签约");
                } else if (amount == null) {
                    rep.fail(-22, "金额不正确");
                } else {
                    rep.put("FEE", money(b.fee(req.get("BI"), amount, "1".equals(req.get("OIT")))));
                }
            }
        });
        s.protocol(PATH, "out_funds", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                b.transfer(req, rep, true);
            }
        });
        s.protocol(PATH, "in_funds", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                b.transfer(req, rep, false);
            }
        });
        s.protocol(PATH, "outin_flow_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (b.user(req, rep) == null) return;
                List<String[]> mine = new ArrayList<String[]>();
                for (int i = b.flows.size() - 1; i >= 0; i--) {
                    if (b.flows.get(i)[0].equals(req.get("U"))) {
                        mine.add(b.flows.get(i));
                    }
                }
                int size = Math.max(1, req.getInt("PS", 20));
                int from = (Math.max(1, req.getInt("PN", 1)) - 1) * size;
                rep.put("TTLREC", mine.size());
                for (int i = from; i < Math.min(from + size, mine.size()); i++) {
                    String[] f = mine.get(i);
                    Map<String, Object> r = rep.rec();
                    r.put("FID", f[1]);
                    r.put("BI", f[2]);
                    r.put("FPI", f[3]);
                    r.put("T", f[4]);
                    r.put("M", f[5]);
                    r.put("FEE", f[6]);
                    r.put("CT", f[7]);
                }
            }
        });
        s.protocol(PATH, "regest_info_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String[] t = b.user(req, rep);
                if (t == null) return;
                rep.put("UT", t[2]).put("CT", t[3]).put("IDC", StubCrypt.encode(t[4])).put("CN", t[1]);
                for (String[] g : b.regests) {
                    if (g[0].equals(req.get("U"))) {
                        Map<String, Object> r = rep.rec();
                        r.put("BI", g[1]);
                        r.put("BN", StubCrypt.encode(g[2]));
                        r.put("P", StubCrypt.encode(g[8]));
                        r.put("CP", StubCrypt.encode(g[9]));
                        r.put("SBI", g[4]);
                        r.put("SBN", g[5]);
                        r.put("IA", g[6].length() == 0 ? null : g[6]);
                        r.put("PB", g[7]);
                    }
                }
            }
        });
        s.protocol(PATH, "set_primary_bank", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (b.user(req, rep) == null) return;
                if (b.regest(req.get("U"), req.get("BI")) == null) {
                    rep.fail(-21, "未与该银行签约");
                    return;
                }
                for (String[] g : b.regests) {
                    if (g[0].equals(req.get("U"))) {
                        g[7] = g[1].equals(req.get("BI")) ? "Y" : "N";
                    }
                }
                rep.ok(0, "主银行设置成功");
            }
        });
        s.protocol(PATH, "delete_regest_bank", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String[] t = b.user(req, rep);
                if (t == null) return;
                String[] g = b.regest(req.get("U"), req.get("BI"));
                String[] bank = b.banks.get(req.get("BI"));
                if (g == null) {
                    rep.fail(-21, "未与该银行签约");
                } else if ("1".equals(bank[8])) {
                    rep.fail(-23, "该银行不允许解约");
                } else if (b.passwordsWrong(rep, t, g, "0".equals(bank[9]), "0".equals(bank[10]), req)) {
                    return;
                } else {
                    b.regests.remove(g);
                    if ("Y".equals(g[7])) {
                        String[] next = b.regest(req.get("U"), null);
                        if (next != null) {
                            next[7] = "Y";
                        }
                    }
                    rep.ok(0, "解约成功");
                }
            }
        });
        s.protocol(PATH, "change_regest_bank", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String[] t = b.user(req, rep);
                if (t == null) return;
                String[] g = b.regest(req.get("U"), req.get("BI"));
                String card = req.get("NBC", "");
                if (g == null) {
                    rep.fail(-21, "未与该银行签约");
                } else if (!card.matches("\\d{12,19}")) {
                    rep.fail(-24, "银行卡号不正确");
                } else if (b.passwordsWrong(rep, t, g, true, false, req)) {
                    return;
                } else {
                    g[2] = card;
                    g[4] = req.get("SBI", g[4]);
                    rep.ok(0, "变更签约成功");
                }
            }
        });
        return b;
    }

    /** Deposit or withdrawal: checks registration, amount and passwords, then moves the money. */
    synchronized void transfer(StubServer.Req req, StubServer.Rep rep, boolean out) {
        String[] t = user(req, rep);
        if (t == null) return;
        String[] g = regest(req.get("U"), req.get("BI"));
        String[] fund = fund(req.get("U"), req.get("FPI"));
        BigDecimal amount = amount(req.get(out ? "OM" : "IM"));
        if (g == null) {
            rep.fail(-21, "未与该银行签约");
            return;
        }
        // The bank's switch in column 7 applies only to withdrawals. The password switches in
        // columns 4 and 5 apply to both directions, and a value of "0" means the password is
        // required.
        String[] bank = banks.get(g[1]);
        if (fund == null) {
            rep.fail(-20, "资金账户不存在");
        } else if (amount == null) {
            rep.fail(-22, "金额不正确");
        } else if (out && "1".equals(bank[7])) {
            rep.fail(-25, "该银行不允许出金");
        } else if (!passwordsWrong(rep, t, g, "0".equals(bank[4]), "0".equals(bank[5]), req)) {
            BigDecimal fee = fee(g[1], amount, out);
            BigDecimal balance = new BigDecimal(fund[2]);
            if (out && amount.add(fee).compareTo(balance.subtract(new BigDecimal(fund[3]))) > 0) {
                rep.fail(-26, "可出资金不足");
                return;
            }
            // The only money that moves is the stored balance string. No bank is called, and the
            // seed files are never rewritten, so every change is lost when the process ends.
            fund[2] = money(out ? balance.subtract(amount).subtract(fee) : balance.add(amount));
            flows.add(new String[]{req.get("U"), String.valueOf(nextFlowId++), g[1], fund[1],
                    out ? "1" : "0", money(amount), money(fee), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())});
            rep.ok(0, out ? "出金成功" : "入金成功");
        }
    }

    /** The trader of the request, or null after failing the answer (unknown trader or no session). */
    String[] user(StubServer.Req req, StubServer.Rep rep) {
        String[] t = traders.get(req.get("U", ""));
        if (t == null) {
            rep.fail(-10, "交易员不存在");
        } else if (req.get("SI", "").length() == 0) {
            rep.fail(-11, "会话已失效，请重新登录");
            t = null;
        }
        return t;
    }

    /** The trader's registration with the bank (any bank when bankId is null). */
    String[] regest(String u, String bankId) {
        for (String[] g : regests) {
            if (g[0].equals(u) && (bankId == null || g[1].equals(bankId))) {
                return g;
            }
        }
        return null;
    }

    String[] fund(String u, String poolId) {
        for (String[] f : funds) {
            if (f[0].equals(u) && f[1].equals(poolId)) {
                return f;
            }
        }
        return null;
    }

    boolean passwordsWrong(StubServer.Rep rep, String[] trader, String[] regest, boolean fundPwd, boolean bankPwd,
                           StubServer.Req req) {
        if (fundPwd && !trader[0].equals(req.get("FP"))) {
            rep.fail(-30, "资金密码错误");
            return true;
        }
        if (bankPwd && !regest[3].equals(req.get("BP"))) {
            rep.fail(-31, "银行密码错误");
            return true;
        }
        return false;
    }

    /** Withdrawals pay the bank's rate, at least its minimum; deposits are free. */
    BigDecimal fee(String bankId, BigDecimal amount, boolean out) {
        if (!out) {
            return BigDecimal.ZERO;
        }
        String[] bank = banks.get(bankId);
        BigDecimal fee = amount.multiply(new BigDecimal(bank[11]));
        return fee.max(new BigDecimal(bank[12])).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal amount(String s) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            return v.signum() > 0 && v.scale() <= 2 ? v : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static List<String[]> read(String name) throws Exception {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(DATA + name).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }
}
